/*
 * Keeps a queue of requests that survives restarts by storing each active item as a JSON string in
 * a private SharedPreferences string set. The constructor reloads that set. Submit builds a
 * version-0 RequestKey, which enqueue adds to the capped active list and dispatches at once. Each
 * dispatch bumps the item's version and persists, then either drops the item past the configured
 * limit or hands it to getBrowser().loadAdWithConfig with a DispatchCallback. Pending items wait
 * in memory until flushPending, retryActive resends every active item, and one lock guards both
 * lists and every rewrite of the stored set.
 */
package app.ads;

import android.content.Context;
import android.content.SharedPreferences;

import app.delegate.NativeStrings;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

public class PersistentTaskQueue {

    private final SharedPreferences preferences;
    /**
     * Methods nest synchronized blocks on this object (enqueue into addToActive and dispatchItem),
     * which works because Java monitors are reentrant.
     */
    private final Object lock;
    private final AdSource sdk;
    /**
     * Items that are mirrored to preferences by persistState, so they are the ones reloaded on the
     * next construction.
     */
    private ArrayList activeItems;
    /**
     * Held only in memory and never persisted, so deferred items are lost if the process ends
     * before flushPending.
     */
    private ArrayList pendingItems;
    final Logger logger;

    PersistentTaskQueue(AdSource host) {
        if (host == null) throw new IllegalArgumentException(NativeStrings.decode(""));

        this.sdk = host;
        this.logger = host.getLogger();
        this.preferences = host.getAppContext().getSharedPreferences(NativeStrings.decode(""), Context.MODE_PRIVATE);

        this.lock = new Object();
        // Reloaded items are not dispatched here; they wait for retryActive.
        this.activeItems = loadPersistedItems();
        this.pendingItems = new ArrayList();
    }

    // ========================================================================
    // LOAD
    // ========================================================================

    private ArrayList loadPersistedItems() {
        // When this check fails nothing is read, and the queue starts empty.
        if (DeviceUtils.isAvailable()) {
            Set stored = preferences.getStringSet(NativeStrings.decode(""), new LinkedHashSet(0));
            ArrayList result = new ArrayList(Math.max(1, stored.size()));
            int maxVersion = sdk.getSetting(SettingsRegistry.intSetting43);

            logger.info(NativeStrings.decode(""),
                    NativeStrings.decode("") + stored.size() + NativeStrings.decode(""));

            for (Object o : stored) {
                String json = (String) o;
                RequestKey item = deserialize(json);

                if (item != null) {
                    // Only items that can still be sent once more are kept. With a limit of 3, a
                    // stored version 2 is kept, because dispatch raises it to 3 and 3 > 3 is
                    // false; a stored version 3 is dropped.
                    if (item.getVersion() < maxVersion) {
                        result.add(item);
                    } else {
                        logger.info(NativeStrings.decode(""),
                                NativeStrings.decode("") + item);
                    }
                } else {
                    // Unparseable entries are skipped, and they vanish from storage at the next
                    // persistState, which rewrites the whole set from activeItems.
                    logger.debug(NativeStrings.decode(""),
                            NativeStrings.decode("") + json);
                }
            }

            logger.info(NativeStrings.decode(""),
                    NativeStrings.decode("") + result.size() + NativeStrings.decode(""));
            return result;
        }

        logger.info(NativeStrings.decode(""),
                NativeStrings.decode(""));
        return new ArrayList();
    }

    // ========================================================================
    // DISPATCH
    // ========================================================================

    private void dispatchItem(RequestKey item) {
        logger.info(NativeStrings.decode(""),
                NativeStrings.decode("") + item);

        // The version counts attempts and is saved before sending, so an attempt still counts if
        // the process stops before the callback runs.
        synchronized (lock) {
            item.setVersion(item.getVersion() + 1);
            persistState();
        }

        int maxVersion = sdk.getSetting(SettingsRegistry.intSetting43);

        // With a limit of 2, versions go 0→1 (sent), 1→2 (sent), then 2→3, which is removed, so an
        // item is sent at most limit times.
        if (item.getVersion() > maxVersion) {
            logger.error(NativeStrings.decode(""),
                    NativeStrings.decode("") + maxVersion +
                            NativeStrings.decode("") + item);
            removeFromActive(item);
            return;
        }

        sdk.getBrowser().loadAdWithConfig(item.getEndpoint(), item.getParams(), item.getLabel(), new DispatchCallback(this, item));
    }

    private void addToActive(RequestKey item) {
        synchronized (lock) {
            int maxQueue = sdk.getSetting(SettingsRegistry.intSetting42);

            // When the list is full the item is only logged, but enqueue still dispatches it
            // untracked, and its removal later is a no-op.
            if (activeItems.size() < maxQueue) {
                activeItems.add(item);
                persistState();
                logger.info(NativeStrings.decode(""),
                        NativeStrings.decode("") + item);
            } else {
                logger.error(NativeStrings.decode(""),
                        NativeStrings.decode("") + item);
            }
        }
    }

    // ========================================================================
    // PERSIST
    // ========================================================================

    private void persistState() {
        if (DeviceUtils.isAvailable()) {
            // The whole set is rebuilt each time. A LinkedHashSet collapses items with identical
            // JSON into one stored entry, and items that fail to serialize are left out.
            Set serialized = new LinkedHashSet(activeItems.size());

            for (Object o : activeItems) {
                String json = serialize((RequestKey) o);
                if (json != null) serialized.add(json);
            }

            // commit writes synchronously, and every caller holds the lock while it runs.
            preferences.edit().putStringSet(NativeStrings.decode(""), serialized).commit();
            logger.info(NativeStrings.decode(""),
                    NativeStrings.decode(""));
        } else {
            logger.info(NativeStrings.decode(""),
                    NativeStrings.decode(""));
        }
    }

    final void removeFromActive(RequestKey item) {
        synchronized (lock) {
            // List.remove matches by RequestKey.equals and removes only the first match; the set
            // is rewritten even if nothing matched.
            activeItems.remove(item);
            persistState();
        }
        logger.info(NativeStrings.decode(""),
                NativeStrings.decode("") + item);
    }

    // ========================================================================
    // SERIALIZE
    // ========================================================================

    private String serialize(RequestKey item) {
        // Any exception yields null, which persistState skips rather than failing the whole write.
        JSONObject json = new JSONObject();
        try {
            json.put(NativeStrings.decode(""), item.getVersion());
            json.put(NativeStrings.decode(""), item.getEndpoint());

            String label = item.getLabel();
            if (AdUtils.isNotEmpty(label)) {
                json.put(NativeStrings.decode(""), label);
            }

            Map params = item.getParams();
            if (params != null) {
                // Params are stored as a nested object, which deserialize turns back into a Map
                // through JsonUtils.toMap.
                json.put(NativeStrings.decode(""), new JSONObject(params));
            }
            return json.toString();
        } catch (Exception e) {
            logger.info(NativeStrings.decode(""),
                    NativeStrings.decode(""), e);
            return null;
        }
    }

    // ========================================================================
    // DEFER
    // ========================================================================

    final void addPending(RequestKey item) {
        synchronized (lock) {
            pendingItems.add(item);
        }
    }

    // ========================================================================
    // PARSE
    // ========================================================================

    private RequestKey deserialize(String json) {
        try {
            JSONObject obj = new JSONObject(json);
            // getInt and getString throw when the field is missing, so an entry without version or
            // endpoint becomes null here.
            int version = obj.getInt(NativeStrings.decode(""));
            String endpoint = obj.getString(NativeStrings.decode(""));
            // The label is only written when it is not empty
            String label = obj.optString(NativeStrings.decode(""), null);
            // Absent params come back as null, matching what serialize omits.
            Map params = obj.has(NativeStrings.decode("")) ? JsonUtils.toMap(obj.getJSONObject(NativeStrings.decode(""))) : null;
            return new RequestKey(endpoint, params, version, label);
        } catch (Exception e) {
            logger.info(NativeStrings.decode(""),
                    NativeStrings.decode(""), e);
            return null;
        }
    }

    // ========================================================================
    // ENQUEUE
    // ========================================================================

    private void enqueue(RequestKey item) {
        // Adding before dispatching means the version bump in dispatchItem is persisted along with
        // the item.
        synchronized (lock) {
            addToActive(item);
            dispatchItem(item);
        }
    }

    public void flushPending() {
        synchronized (lock) {
            // Pending items are not in activeItems, so their version bumps are not written to
            // preferences.
            for (Object o : pendingItems) {
                dispatchItem((RequestKey) o);
            }
            pendingItems.clear();
        }
    }

    // ========================================================================
    // RETRY
    // ========================================================================

    public void retryActive() {
        synchronized (lock) {
            if (activeItems != null) {
                // Iterating a copy is needed because dispatchItem can call removeFromActive, and
                // changing activeItems mid-loop would throw ConcurrentModificationException.
                ArrayList copy = new ArrayList(activeItems);
                for (Object o : copy) {
                    dispatchItem((RequestKey) o);
                }
            }
        }
    }

    // ========================================================================
    // ENTRY POINT
    // ========================================================================

    public void submit(String endpoint, Map params) {
        // Defaults to clean true and no label.
        submit(endpoint, params, true);
    }

    public void submit(String endpoint, Map params, boolean clean) {
        submit(endpoint, params, clean, null);
    }

    public void submit(String endpoint, Map params, boolean clean, String label) {
        // A null or empty endpoint is dropped silently.
        if (!AdUtils.isNotEmpty(endpoint)) return;

        if (clean) {
            // Appends a suffix with the current time to the endpoint and label
            String tick = NativeStrings.decode("") + System.currentTimeMillis();
            endpoint = endpoint + tick;
            if (AdUtils.isNotEmpty(label)) label = label + tick;
        }

        // Every new item starts at version 0, so it gets the full number of attempts.
        enqueue(new RequestKey(endpoint, params, 0, label));
    }
}
