/*
 * Turns web-view console messages into typed event objects. parse() keeps only messages that begin
 * with a marker prefix, cuts off the first 16 characters and reads the rest as one JSON object.
 * parseEvent() picks a branch by the action name and builds the matching event from an optional
 * params object. Any JSON error makes parse() return null, including a missing action name or a
 * field of the wrong type. Several branches also return null when required params are absent, and
 * an unmatched action becomes an UnknownEvent.
 */
package com.my.target.core.communication.js;

import android.webkit.ConsoleMessage;

import com.my.target.core.communication.js.events.ArrayEvent;
import com.my.target.core.communication.js.events.JsAsyncEvent;
import com.my.target.core.communication.js.events.JsEvent;
import com.my.target.core.communication.js.events.JsMessageEvent;
import com.my.target.core.communication.js.events.JsPairEvent;
import com.my.target.core.communication.js.events.PositionEvent;
import com.my.target.core.communication.js.events.SizeEvent;
import com.my.target.core.communication.js.events.UnknownEvent;

import app.delegate.NativeStrings;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parses JavaScript message events.
 */
public final class JsEventParser {

    /**
     * Parses event from a console message. Returns null if nothing parsed or error happened.
     *
     * @param msg - console message carrying the event
     * @return parsed event
     */
    public static JsEvent parse(final ConsoleMessage msg) {
        // A null message and one fixed string are rejected before the prefix check, and both give
        // null.
        String msgStr = msg.message();
        if ((msgStr == null) || msgStr.equals(NativeStrings.decode("")) || !msgStr.startsWith(NativeStrings.decode(""))) {
            return null;
        }

        // skip the fixed-length prefix before the JSON payload
        msgStr = msgStr.substring(16);

        JSONObject json;
        try {
            // The JSONObject constructor throws JSONException on text that is not a JSON object,
            // which the catch below turns into null.
            json = new JSONObject(msgStr);
            return parseEvent(json);
        } catch (final JSONException e) {
            return null;
        }

    }

    /**
     * Throws JSONException when the action name is missing or a required field has the wrong type;
     * parse() turns that into null.
     */
    private static JsEvent parseEvent(final JSONObject json) throws JSONException {
        final String actionName = json.getString(NativeStrings.decode(""));
        // params stays null when absent; each branch below decides whether that is allowed.
        JSONObject params = null;
        if (json.has(NativeStrings.decode(""))) {
            params = json.getJSONObject(NativeStrings.decode(""));
        }

        if (actionName.equals(NativeStrings.decode(""))) {
            if (params != null) {
                // The text starts from a fixed string and gains up to two optional fields, each
                // after its own separator; with neither field present only the base text is used.
                String messageText = NativeStrings.decode("");
                if (params.has(NativeStrings.decode(""))) {
                    messageText += NativeStrings.decode("") + params.getString(NativeStrings.decode(""));
                }
                if (params.has(NativeStrings.decode(""))) {
                    messageText += NativeStrings.decode("") + params.getString(NativeStrings.decode(""));
                }
                return new JsMessageEvent(messageText);
            } else {
                // Without params this action still yields a default message event, not null.
                return new JsMessageEvent();
            }
        } else if (actionName.equals(NativeStrings.decode(""))) {
            // Both integers are needed; if either key is missing a default SizeEvent is returned,
            // but a present value that is not an integer throws and parse() gives null.
            if ((params != null) && params.has(NativeStrings.decode("")) && params.has(NativeStrings.decode(""))) {
                final int width = params.getInt(NativeStrings.decode(""));
                final int height = params.getInt(NativeStrings.decode(""));
                return new SizeEvent(width, height);
            } else {
                return new SizeEvent();
            }
        } else if (actionName.equals(NativeStrings.decode(""))) {
            if ((params != null) && params.has(NativeStrings.decode("")) && params.has(NativeStrings.decode(""))) {
                final String id = params.getString(NativeStrings.decode(""));
                final JSONArray array = params.getJSONArray(NativeStrings.decode(""));
                final int urlsNumber = array.length();
                // An empty JSON array gives a zero-length array, not null.
                final String[] urls = new String[urlsNumber];
                for (int i = 0; i < urlsNumber; i++) {
                    urls[i] = array.getString(i);
                }
                return new ArrayEvent(urls, id);
            } else {
                // Unlike the size branch, missing fields here give null instead of a default
                // event.
                return null;
            }
        } else if (actionName.equals(NativeStrings.decode(""))) {
            if ((params != null) && params.has(NativeStrings.decode("")) && params.has(NativeStrings.decode(""))) {
                final int x = params.getInt(NativeStrings.decode(""));
                final int y = params.getInt(NativeStrings.decode(""));
                return new PositionEvent(x, y);
            } else {
                return null;
            }
        } else if (actionName.equals(NativeStrings.decode(""))) {
            if ((params != null) && params.has(NativeStrings.decode(""))) {

                final JSONArray array = params.getJSONArray(NativeStrings.decode(""));
                final ArrayList<String> urls = new ArrayList<String>();
                final int len = array.length();
                for (int i = 0; i < len; i++) {
                    urls.add(array.getString(i));
                }
                // The callback id is optional and stays null when absent.
                String callbackId = null;
                if (params.has(NativeStrings.decode(""))) {
                    callbackId = params.getString(NativeStrings.decode(""));
                }
                return new JsAsyncEvent(urls, callbackId);
            } else {
                return null;
            }
        } else if (actionName.equals(NativeStrings.decode(""))) {
            if ((params != null) && params.has(NativeStrings.decode("")) && params.has(NativeStrings.decode(""))) {
                final String connectionId = params.getString(NativeStrings.decode(""));
                final String data = params.getString(NativeStrings.decode(""));
                // optString does not throw when the callback id is missing, so only the first two
                // fields are required.
                final String callbackId = params.optString(NativeStrings.decode(""));
                return new JsPairEvent(data, connectionId, callbackId);
            }
            return null;
        } else {
            // Any action name not matched above becomes an UnknownEvent carrying that name, so it
            // reaches the caller instead of being dropped as null.
            return new UnknownEvent(actionName);
        }
    }

}
