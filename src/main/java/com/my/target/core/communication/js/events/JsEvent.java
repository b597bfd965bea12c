package com.my.target.core.communication.js.events;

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
}
