package com.my.target.core.communication.js;

import com.my.target.core.communication.js.events.JsEvent;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds the listener of each event type and hands each event to the listener of its type.
 */
public final class JsEventRegistry {
    private final Map<String, JsEventListener> listeners = new HashMap<String, JsEventListener>();

    public void addListener(final String type, final JsEventListener listener) {
        listeners.put(type, listener);
    }

    public void dispatch(final JsEvent event) {
        final JsEventListener listener = listeners.get(event.getType());
        if (listener != null) {
            listener.onEvent(event);
        }
    }

    public void clear() {
        listeners.clear();
    }
}
