package com.my.target.core.communication.js.calls;

import app.delegate.NativeStrings;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Hands the ad's configuration to the page once it is loaded.
 */
public final class JsCallInit extends JsCall {
    private final JSONObject config;

    public JsCallInit(final JSONObject config) {
        super(NativeStrings.decode(""));
        this.config = config;
    }

    @Override
    protected JSONArray getData() {
        return new JSONArray().put(config);
    }
}
