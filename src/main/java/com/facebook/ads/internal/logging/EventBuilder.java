package com.facebook.ads.internal.logging;

import com.facebook.ads.internal.util.StackTraces;

import org.json.JSONException;
import org.json.JSONObject;

/** One diagnostic event (a caught exception or a timing) that EventQueue sends with the next ad request. */
public class EventBuilder {

    /** Kind of a click action: a deep link or an opened link. */
    public enum a_2 { a, b }

    /** Kind of a timed event: the time an ad took to load. */
    public enum b { a }

    private final String type;
    private final String name;
    private final long value;
    private final String detail;
    private final long time = System.currentTimeMillis();

    private EventBuilder(String type, String name, long value, String detail) {
        this.type = type;
        this.name = name;
        this.value = value;
        this.detail = detail;
    }

    public static EventBuilder fromException(Exception e, String name) {
        return new EventBuilder(e.getClass().getName(), name, 0, StackTraces.stackTraceToString(e));
    }

    public static EventBuilder fromTiming(b kind, String name, long millis, Object detail) {
        return new EventBuilder(kind.name(), name, millis, detail == null ? null : detail.toString());
    }

    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("type", type).put("name", name).put("value", value).put("time", time).putOpt("detail", detail);
        } catch (JSONException ignored) {
        }
        return json;
    }
}
