package com.my.target.core.communication.js.calls;

import org.json.JSONArray;

/**
 * Calls a method of the page that takes no argument (start, pause, resume, stop).
 */
public final class JsCallStart extends JsCall {
    public JsCallStart(final String method) {
        super(method);
    }

    @Override
    protected JSONArray getData() {
        return new JSONArray();
    }
}
