package com.my.target.core.communication.js.calls;

import app.delegate.NativeStrings;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A call from the native side into the page's script: its method and its arguments.
 */
public abstract class JsCall {
    private final String type;

    protected JsCall(final String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }

    protected abstract JSONArray getData() throws JSONException;

    public JSONObject toJson() throws JSONException {
        final JSONObject json = new JSONObject();
        json.put(NativeStrings.decode(""), type);
        json.put(NativeStrings.decode(""), getData());
        return json;
    }
}
