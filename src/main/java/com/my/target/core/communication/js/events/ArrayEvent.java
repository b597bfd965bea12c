package com.my.target.core.communication.js.events;

import app.delegate.NativeStrings;

/**
 * A list of urls that the page sends, with its id.
 */
public final class ArrayEvent extends JsEvent {
    private final String[] urls;
    private final String id;

    public ArrayEvent(final String[] urls, final String id) {
        super(NativeStrings.decode(""));
        this.urls = urls;
        this.id = id;
    }

    public String[] getUrls() {
        return urls;
    }
}
