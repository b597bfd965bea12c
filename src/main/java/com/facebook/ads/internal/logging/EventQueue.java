/*
 * Collects logging events in one static list shared by all threads and hands them out in batches
 * as JSON array text, with enqueue appending under the list's lock and drainToJson taking
 * everything at once.
 */
package com.facebook.ads.internal.logging;

import app.delegate.NativeStrings;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;

public class EventQueue {
    private static final List<EventBuilder> pending = new ArrayList();

    public static String drainToJson() {
        List drained;
        synchronized (pending) {
            if (pending.isEmpty()) {
                return NativeStrings.decode("");
            }

            // Copying and clearing under the lock drains each event exactly once and lets toJson
            // run outside it, while events added meanwhile wait for the next drain.
            drained = new ArrayList(pending);
            pending.clear();
        }

        JSONArray result = new JSONArray();
        Iterator iterator = drained.iterator();

        while (iterator.hasNext()) {
            EventBuilder eventBuilder = (EventBuilder) iterator.next();
            result.put(eventBuilder.toJson());
        }

        return result.toString();
    }

    public static void enqueue(EventBuilder eventBuilder) {
        synchronized (pending) {
            pending.add(eventBuilder);
        }
    }
}
