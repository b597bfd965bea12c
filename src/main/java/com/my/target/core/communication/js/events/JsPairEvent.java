package com.my.target.core.communication.js.events;

import app.delegate.NativeStrings;

/**
 * A pair of values from the page (a click: the connection and its data), with a callback id.
 */
public final class JsPairEvent extends JsEvent {
    private final String data;
    private final String connectionId;
    private final String callbackId;

    public JsPairEvent(final String data, final String connectionId, final String callbackId) {
        super(NativeStrings.decode(""));
        this.data = data;
        this.connectionId = connectionId;
        this.callbackId = callbackId;
    }

    public String getFirst() {
        return connectionId;
    }

    public String getSecond() {
        return data;
    }
}
