/*
 * Wraps one nullable Integer that SecondarySection returns as its second part, and writes it as
 * the single entry of a fresh JSONObject.
 */
package us.telmemex.sdk.model;

import app.delegate.NativeStrings;
import us.telmemex.sdk.json.JsonConvertible;
import us.telmemex.sdk.utils.JsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

public final class SingleValueRecordA implements JsonConvertible {

    private Integer value;

    public
    SingleValueRecordA() {

    }

    /**
     * Stores the argument as is, so null or negative values are kept.
     */
    public
    void setValue(Integer value) {
        this.value = value;
    }

    @Override
    public
    JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        JsonUtils.put(json, NativeStrings.ACFKO(""), this.value);
        return json;
    }
}
