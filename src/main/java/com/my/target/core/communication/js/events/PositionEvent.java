package com.my.target.core.communication.js.events;

import app.delegate.NativeStrings;

/**
 * A position on the page.
 */
public final class PositionEvent extends JsEvent {
    private final int x;
    private final int y;

    public PositionEvent(final int x, final int y) {
        super(NativeStrings.decode(""));
        this.x = x;
        this.y = y;
    }
}
