package com.my.target.core.communication.js.events;

import app.delegate.NativeStrings;

/**
 * The size of the page's content.
 */
public final class SizeEvent extends JsEvent {
    private final int width;
    private final int height;

    public SizeEvent() {
        this(0, 0);
    }

    public SizeEvent(final int width, final int height) {
        super(NativeStrings.decode(""));
        this.width = width;
        this.height = height;
    }
}
