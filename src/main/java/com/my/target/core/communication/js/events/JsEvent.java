package com.my.target.core.communication.js.events;

import app.delegate.NativeStrings;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An event that the page's script sends through the console.
 */
public abstract class JsEvent {
    private final String type;

    protected JsEvent(final String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }

    public JSONObject toJson() throws JSONException {
        final JSONObject json = new JSONObject();
        json.put(NativeStrings.decode(""), type);
        return json;
    }
}
