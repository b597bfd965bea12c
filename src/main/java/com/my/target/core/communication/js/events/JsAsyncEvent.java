package com.my.target.core.communication.js.events;

import app.delegate.NativeStrings;

import java.util.List;

/**
 * Urls that the page asks to be requested in the background.
 */
public final class JsAsyncEvent extends JsEvent {
    private final List<String> urls;
    private final String callbackId;

    public JsAsyncEvent(final List<String> urls, final String callbackId) {
        super(NativeStrings.decode(""));
        this.urls = urls;
        this.callbackId = callbackId;
    }

    public String[] getData() {
        return urls.toArray(new String[urls.size()]);
    }
}
