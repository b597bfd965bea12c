/*
 * Keeps named long counters in a map and mirrors the whole map as one JSON string in the
 * environment's SharedPreferences. load merges the stored JSON into memory. set, incrementBy,
 * remove and clear each change the map under its lock and then rewrite the full JSON. All map
 * access synchronizes on the map itself, and the preference write runs outside that lock.
 */
package app.ads;

import android.content.SharedPreferences;

import app.delegate.NativeStrings;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

class CounterStore {
    private final Map<String, Long> counters;
    private final RatingManager environment;

    CounterStore(RatingManager environment) {
        this.counters = new HashMap<>();
        // A null environment is rejected here because load, save and logging all go through it.
        if (environment == null) {
            throw new IllegalArgumentException(NativeStrings.ACFKO(""));
        } else {
            this.environment = environment;
        }
    }

    /**
     * Stored entries overwrite matching keys in the map, but keys absent from storage are left in
     * place.
     */
    void load() {
        SharedPreferences preferences = this.environment.getPreferencesHelper().getPreferences();
        String stored = preferences.getString(NativeStrings.ACFKO(""), NativeStrings.ACFKO(""));

        try {
            JSONObject json = new JSONObject(stored);
            Map<String, Long> lock = this.counters;
            synchronized (lock) {
                Iterator iterator = json.keys();

                while (iterator.hasNext()) {
                    String key = (String) iterator.next();

                    try {
                        long value = json.getLong(key);
                        this.counters.put(key, value);
                    } catch (JSONException ignored) {
                        // entries that are not numbers are skipped
                    }
                }
            }
        } catch (Throwable throwable) {
            // Any failure, including stored text that is not valid JSON, is logged and keeps
            // whatever entries were merged before it.
            this.environment.getLogger().log(NativeStrings.ACFKO(""), NativeStrings.ACFKO(""), throwable);
        }
    }

    void remove(String name) {
        Map<String, Long> lock = this.counters;
        synchronized (lock) {
            this.counters.remove(name);
        }

        this.save();
    }

    /**
     * A counter never set reads as 0, so callers cannot tell absent from zero.
     */
    long get(String name) {
        Map<String, Long> lock = this.counters;
        long result;
        synchronized (lock) {
            Long value = this.counters.get(name);
            result = value == null ? 0L : value;
        }

        return result;
    }

    JSONObject toJson() throws JSONException {
        Map<String, Long> lock = this.counters;
        synchronized (lock) {
            JSONObject json = new JSONObject();
            Iterator iterator = this.counters.entrySet().iterator();

            while (iterator.hasNext()) {
                Map.Entry entry = (Map.Entry) iterator.next();
                json.put((String) entry.getKey(), entry.getValue());
            }

            return json;
        }
    }

    void set(String key, long value) {
        Map<String, Long> lock = this.counters;
        synchronized (lock) {
            this.counters.put(key, value);
        }

        this.save();
    }

    void save() {
        try {
            SharedPreferences preferences = this.environment.getPreferencesHelper().getPreferences();
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString(NativeStrings.ACFKO(""), this.toJson().toString());
            // commit writes synchronously, so save blocks the calling thread until the preferences
            // are written.
            editor.commit();
        } catch (JSONException e) {
            this.environment.getLogger().log(NativeStrings.ACFKO(""), NativeStrings.ACFKO(""), e);
        }

    }

    void clear() {
        Map<String, Long> lock = this.counters;
        synchronized (lock) {
            this.counters.clear();
        }

        this.save();
    }

    void increment(String counterName) {
        this.incrementBy(counterName, 1L);
    }

    /**
     * Read, add and put happen under one lock, so concurrent increments are not lost; e.g. a
     * stored 4 incremented by 3 becomes 7, and an absent counter becomes 3.
     */
    void incrementBy(String counterName, long increment) {
        Map<String, Long> lock = this.counters;
        synchronized (lock) {
            Long value = this.counters.get(counterName);
            long newValue = (value == null ? 0L : value) + increment;
            this.counters.put(counterName, newValue);
        }

        this.save();
    }
}
