package com.my.target.core.communication.js;

import com.my.target.core.communication.js.events.JsEvent;

/**
 * Receives the events that the page's script sends.
 */
public interface JsEventListener {
    void onEvent(JsEvent event);
}
