package com.my.target.core.communication.js.events;

import app.delegate.NativeStrings;

/**
 * A message (or error) from the page.
 */
public class JsMessageEvent extends JsEvent {
    private final String message;

    public JsMessageEvent() {
        this(null);
    }

    public JsMessageEvent(final String message) {
        super(NativeStrings.decode(""));
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
