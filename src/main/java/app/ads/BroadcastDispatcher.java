/*
 * Fans incoming broadcast intents out to listeners kept in per-action lists, and is itself a
 * listener whose onReceive looks up the list for the intent's action and calls each entry in turn.
 * A single shared instance is reached through getInstance. register appends a listener to an
 * action's list and unregister removes it from every list. The map and the lists are plain HashMap
 * and ArrayList objects.
 */
package app.ads;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BroadcastDispatcher implements BroadcastListener {

    private static final BroadcastDispatcher INSTANCE = new BroadcastDispatcher();

    private final Map<String, List<BroadcastListener>> receivers = new HashMap<String, List<BroadcastListener>>();

    @Override
    public void onReceive(BroadcastReceiver receiver, Context context, Intent intent) {
        // A null list means nothing was ever registered for this action, so the broadcast is
        // silently dropped.
        List<BroadcastListener> callbacks = receivers.get(intent.getAction());
        if (callbacks == null)
            return;
        // Iterating over a copy lets a callback register or unregister during dispatch without a
        // ConcurrentModificationException on the live list.
        for (BroadcastListener callback : new ArrayList<BroadcastListener>(callbacks)) {
            try {
                callback.onReceive(receiver, context, intent);
            } catch (Throwable e) {
                AppLog.log(Log.ERROR, this, e.getMessage(), e);
            }
        }
    }

    public void register(String action, BroadcastListener callback) {
        List<BroadcastListener> callbacks = receivers.get(action);
        if (callbacks == null) {
            callbacks = new ArrayList<BroadcastListener>();
            receivers.put(action, callbacks);
        }
        // Duplicates are allowed, so a callback added twice for one action runs twice per
        // broadcast, and ArrayList.remove in unregister drops only one of those copies.
        callbacks.add(callback);
    }

    public boolean unregister(BroadcastListener callback) {
        boolean found = false;
        for (List<BroadcastListener> callbacks : receivers.values()) {
            // Remove from every action list, not only the first one that holds the callback
            found = callbacks.remove(callback) || found;
        }
        // True if the callback was removed from at least one list; lists left empty stay in the
        // map.
        return found;
    }

    public static BroadcastDispatcher getInstance() {
        return INSTANCE;
    }
}
