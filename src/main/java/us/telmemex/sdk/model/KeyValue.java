/*
 * Holds a single name and value pair of strings and turns it into a two-entry JSONObject. Neither
 * setter is required before toJson, so either field may still be null.
 */
package us.telmemex.sdk.model;

import app.delegate.NativeStrings;

import us.telmemex.sdk.json.JsonConvertible;
import us.telmemex.sdk.utils.JsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

public final class KeyValue implements JsonConvertible {
    private String name;
    private String value;

    public void setName(String name) {
        this.name = name;
    }

    public void setValue(String value) {
        this.value = value;
    }

    @Override
    public JSONObject toJson() throws JSONException {
        JSONObject o = new JSONObject();
        JsonUtils.put(o, NativeStrings.obfuscate(""), name);
        JsonUtils.put(o, NativeStrings.obfuscate(""), value);
        return o;
    }
}
