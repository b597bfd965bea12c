/*
 * Keeps a map of settings in memory and mirrors it as JSON in the host's shared preferences, under
 * a key built from the given name. setCache either persists a non-empty map or, when given null or
 * empty, falls back to the stored copy. Every write to the in-memory field happens under one lock.
 */
package app.ads;

import app.delegate.NativeStrings;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

class ConfigCache implements CallTag {
    private final String cacheKey;
    private final String prefsKey;
    private final Logger logger;
    private final RatingManager host;

    private Map cache;
    private final Object lock = new Object();
    private final Set tags = new HashSet(5);
    private final Map values = new HashMap(5);

    /**
     * Both arguments are required. A null one throws IllegalArgumentException before any field is
     * set.
     */
    ConfigCache(String key, RatingManager sdk) {
        if (sdk == null) {
            throw new IllegalArgumentException(NativeStrings.ACFKO(""));
        }
        if (key == null) {
            throw new IllegalArgumentException(NativeStrings.ACFKO(""));
        }

        this.host = sdk;
        this.logger = host.getLogger();
        // The lowercased name appears only in log messages. The preference key uses the name as
        // given, so names that differ only in case get separate stored entries.
        this.cacheKey = key.toLowerCase();
        this.prefsKey = new StringBuilder().append(NativeStrings.ACFKO("")).append(key).append(NativeStrings.ACFKO("")).toString();
    }

    /**
     * Returns null when nothing is stored, when the stored string is empty, or when parsing fails.
     * Errors are logged, not thrown.
     */
    private Map loadCache() {
        Map returnValue = null;
        try {
            String storedJson = this.host.getPreferencesHelper().getPreferences().getString(this.prefsKey, null);
            if (storedJson == null || storedJson.isEmpty()) {
                this.logger.info(NativeStrings.ACFKO(""), NativeStrings.ACFKO("") + this.cacheKey + NativeStrings.ACFKO(""));
                return null;
            }

            returnValue = JsonUtils.toMap(new JSONObject(storedJson));
            this.logger.info(NativeStrings.ACFKO(""), NativeStrings.ACFKO("") + this.cacheKey + NativeStrings.ACFKO("") + returnValue);
        }
        catch (Throwable th) {
            this.logger.warn(NativeStrings.ACFKO(""), NativeStrings.ACFKO("") + this.cacheKey, th);
        }

        return returnValue;
    }

    /**
     * Writes to preferences first and replaces the in-memory map only if serialization and the
     * edit did not throw. A null map is ignored, leaving both copies untouched.
     */
    void saveCache(Map cache) {
        if (cache == null) {
            return;
        }
        try {
            String json = JsonUtils.toJson(cache).toString();
            this.host.getPreferencesHelper().getPreferences().edit().putString(this.prefsKey, json).apply();
            synchronized (this.lock) {
                this.cache = cache;
            }
        }
        catch (Throwable th) {
            this.logger.warn(NativeStrings.ACFKO(""), NativeStrings.ACFKO("") + this.cacheKey, th);
        }

    }

    void setCache(Map map) {
        synchronized (this.lock) {
            if (map == null || map.isEmpty()) {
                // Null or empty input reloads from preferences, which can leave the cache null
                // when nothing usable is stored.
                map = this.loadCache();
            }
            else {
                this.saveCache(map);
            }
            this.cache = map;
        }
    }
}
