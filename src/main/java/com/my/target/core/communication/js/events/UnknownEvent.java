package com.my.target.core.communication.js.events;

/**
 * An event of a type that the parser doesn't know: its type is the action's name.
 */
public final class UnknownEvent extends JsEvent {
    public UnknownEvent(final String actionName) {
        super(actionName);
    }
}
