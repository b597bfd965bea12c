package com.my.target.core.communication.js.calls;

import app.delegate.NativeStrings;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Tells the page to lay out a placement for the screen's orientation.
 */
public final class JsCallLayout extends JsCall {
    private final String placementId;
    private final int orientation;

    public JsCallLayout(final String placementId, final int orientation) {
        super(NativeStrings.decode(""));
        this.placementId = placementId;
        this.orientation = orientation;
    }

    @Override
    protected JSONArray getData() throws JSONException {
        final JSONObject layout = new JSONObject();
        layout.put(NativeStrings.decode(""), placementId);
        layout.put(NativeStrings.decode(""), orientation);
        return new JSONArray().put(layout);
    }
}
