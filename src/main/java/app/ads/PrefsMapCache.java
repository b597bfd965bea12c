/*
 * Keeps a string map persisted in SharedPreferences as one encoded string, with an in-memory copy
 * in a static cache under a fixed key. getMap and clear hold the lock object. Reads go through
 * loadPrefsMap, which uses the cached copy or rebuilds it by splitting the stored string into
 * entries and then pairs. Writes through save or clear replace the cached map's contents and
 * commit the re-encoded string. Callers get a copy, so their edits reach storage only through
 * save.
 */
package app.ads;

import android.content.SharedPreferences;

import app.delegate.NativeStrings;

import java.util.HashMap;
import java.util.Map;

class PrefsMapCache {

    /**
     * Serializes getMap and clear; save itself does not take it, only the cache monitor inside
     * saveMap.
     */
    private static final Object lock = new Object();
    private static final Map cache = new HashMap();

    private static Map loadPrefsMap(RatingManager ratingManager)
    {
        Map resultMap;
        synchronized (cache)
        {
            resultMap = (Map) cache.get(NativeStrings.getString(""));
        }
        // On a cache miss the stored string is parsed; an absent or zero-length value leaves
        // resultMap null and caches nothing, so the next call reads preferences again.
        if (resultMap == null)
        {
            SharedPreferences prefs = ratingManager.getPreferencesHelper().getPreferences();
            String raw = prefs.getString(NativeStrings.getString(""), NativeStrings.getString(""));
            if (raw != null && raw.length() > 0)
            {
                try
                {
                    HashMap rebuiltMap = new HashMap();
                    // resultMap is assigned before parsing, so if parsing throws midway, the
                    // partly filled map is still returned, though it is not cached.
                    resultMap = rebuiltMap;
                    String entries[] = raw.split(NativeStrings.getString(""));

                    for (String entry : entries) {
                        parseEntry(entry, rebuiltMap);
                    }

                    synchronized (cache) {
                        cache.put(NativeStrings.getString(""), rebuiltMap);
                    }
                    ratingManager.getLogger().log(NativeStrings.getString(""), String.valueOf(rebuiltMap.size()) + NativeStrings.getString("") + NativeStrings.getString("") + NativeStrings.getString(""));
                }
                catch (Exception e)
                {
                    ratingManager.getLogger().logError(NativeStrings.getString(""), NativeStrings.getString(""), e);
                    // After a parse failure, the stored string is overwritten and committed, so
                    // the next load starts from that value.
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putString(NativeStrings.getString(""), NativeStrings.getString(""));
                    editor.commit();
                }
            }
        }
        if (resultMap != null)
        {
            // Returns a copy so callers cannot change the cached map.
            return new HashMap(resultMap);
        } else
        {
            return new HashMap();
        }
    }

    private static void saveMap(Map map, RatingManager ratingManager)
    {
        if (map == null) {
            throw new IllegalArgumentException(NativeStrings.getString(""));
        }
        if (ratingManager == null) {
            throw new IllegalArgumentException(NativeStrings.getString(""));
        } else {
            try {
                synchronized (cache) {
                    Map cachedMap = (Map) cache.get(NativeStrings.getString(""));
                    if (cachedMap == null) {
                        cachedMap = new HashMap();
                    }
                    // The cached map object is reused and refilled rather than replaced.
                    cachedMap.clear();
                    cachedMap.putAll(map);
                    cache.put(NativeStrings.getString(""), cachedMap);
                }
                // The cache is updated before storage, so if the commit throws, the cache already
                // holds the new map while the exception is only logged.
                SharedPreferences prefs = ratingManager.getPreferencesHelper().getPreferences();
                SharedPreferences.Editor editor = prefs.edit();
                String raw = AdUtils.buildQueryString(map);
                editor.putString(NativeStrings.getString(""), raw);
                editor.commit();
                ratingManager.getLogger().log(NativeStrings.getString(""), String.valueOf(map.size()) + NativeStrings.getString("") + NativeStrings.getString("") + NativeStrings.getString(""));
            }
            catch (Exception ex) {
                ratingManager.getLogger().logError(NativeStrings.getString(""), NativeStrings.getString(""), ex);
            }
            return;
        }
    }

    private static void parseEntry(String entry, Map result)
    {
        String pair[] = entry.split(NativeStrings.getString(""));
        // An entry that does not split into exactly two parts, e.g. one with no delimiter, is
        // skipped.
        if (pair.length == 2)
        {
            result.put(pair[0], pair[1]);
        }
    }

    static void clear(RatingManager ratingManager)
    {
        synchronized (lock)
        {
            ratingManager.getLogger().log(NativeStrings.getString(""), NativeStrings.getString(""));
            // Saves an empty map, so both the cache and the stored string are replaced rather than
            // removed.
            save(new HashMap(0), ratingManager);
        }
    }

    static void save(Map map, RatingManager ratingManager)
    {
        saveMap(map, ratingManager);
    }

    static Map getMap(RatingManager ratingManager)
    {
        synchronized (lock)
        {
            ratingManager.getLogger().log(NativeStrings.getString(""), NativeStrings.getString(""));
            return loadPrefsMap(ratingManager);
        }
    }
}
