/*
 * Holds a minimum and a maximum integer and writes both into a new JSONObject on toJson.
 */
package us.telmemex.sdk.model;

import app.delegate.NativeStrings;

import us.telmemex.sdk.json.JsonConvertible;
import us.telmemex.sdk.utils.JsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

public final class Range implements JsonConvertible {
    private Integer minValue;
    private Integer maxValue;

    /**
     * No check ties the two bounds together, so a minimum larger than the maximum, for example 10
     * and 5, is kept and reaches toJson unchanged.
     */
    public void setMinValue(Integer minValue) {
        this.minValue = minValue;
    }

    public void setMaxValue(Integer maxValue) {
        this.maxValue = maxValue;
    }

    @Override
    public JSONObject toJson() throws JSONException {
        JSONObject o = new JSONObject();
        JsonUtils.put(o, NativeStrings.obfuscate(""), minValue);
        JsonUtils.put(o, NativeStrings.obfuscate(""), maxValue);
        return o;
    }
}
