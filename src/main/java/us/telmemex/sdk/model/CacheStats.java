/*
 * Holds five cache counters, set one at a time through setters, and turns them into a JSON object
 * on demand. The fields are private and only toJson reads them, so serialization is the only way
 * the values leave the class.
 */
package us.telmemex.sdk.model;

import app.delegate.NativeStrings;

import us.telmemex.sdk.json.JsonConvertible;
import us.telmemex.sdk.utils.JsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

public final class CacheStats implements JsonConvertible {
    /**
     * Counters are boxed, so any one never set stays null instead of defaulting to 0.
     */
    private Integer hits;
    private Integer misses;
    private Integer evictions;
    private Integer inserts;
    private Integer removals;

    public void setHits(Integer hits) {
        this.hits = hits;
    }

    public void setMisses(Integer misses) {
        this.misses = misses;
    }

    public void setEvictions(Integer evictions) {
        this.evictions = evictions;
    }

    public void setInserts(Integer inserts) {
        this.inserts = inserts;
    }

    public void setRemovals(Integer removals) {
        this.removals = removals;
    }

    @Override
    public JSONObject toJson() throws JSONException {
        // A fresh object is built on each call, so repeated calls never share or accumulate
        // entries.
        JSONObject o = new JSONObject();
        JsonUtils.put(o, NativeStrings.obfuscate(""), hits);
        JsonUtils.put(o, NativeStrings.obfuscate(""), misses);
        JsonUtils.put(o, NativeStrings.obfuscate(""), evictions);
        JsonUtils.put(o, NativeStrings.obfuscate(""), inserts);
        JsonUtils.put(o, NativeStrings.obfuscate(""), removals);
        return o;
    }
}
