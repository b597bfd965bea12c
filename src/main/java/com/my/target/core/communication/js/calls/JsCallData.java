package com.my.target.core.communication.js.calls;

import app.delegate.NativeStrings;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Hands new ad data to the page.
 */
public final class JsCallData extends JsCall {
    private final JSONObject data;

    public JsCallData(final JSONObject data) {
        super(NativeStrings.decode(""));
        this.data = data;
    }

    @Override
    protected JSONArray getData() {
        return new JSONArray().put(data);
    }
}
