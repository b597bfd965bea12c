/*
 * Records a labelled measurement from a provider, with an accuracy, a start and end time, a count
 * and a note. Setters fill it and toJson emits all seven values into one JSONObject.
 */
package us.telmemex.sdk.model;

import app.delegate.NativeStrings;

import us.telmemex.sdk.json.JsonConvertible;
import us.telmemex.sdk.utils.JsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

public final class TimedRecord implements JsonConvertible {
    private String provider;
    private Integer accuracy;
    private String label;
    /**
     * Start and end are Long rather than Integer, so values beyond the int range fit. Nothing
     * requires endTime to be at or after startTime.
     */
    private Long startTime;
    private Long endTime;
    private Integer count;
    private String note;

    public void setProvider(String provider) {
        this.provider = provider;
    }

    public void setAccuracy(Integer accuracy) {
        this.accuracy = accuracy;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setStartTime(Long startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(Long endTime) {
        this.endTime = endTime;
    }

    public void setCount(Integer count) {
        this.count = count;
    }

    public void setNote(String note) {
        this.note = note;
    }

    @Override
    public JSONObject toJson() throws JSONException {
        // Entries are put in declaration order, with the two times written between label and
        // count.
        JSONObject o = new JSONObject();
        JsonUtils.put(o, NativeStrings.obfuscate(""), provider);
        JsonUtils.put(o, NativeStrings.obfuscate(""), accuracy);
        JsonUtils.put(o, NativeStrings.obfuscate(""), label);
        JsonUtils.put(o, NativeStrings.obfuscate(""), startTime);
        JsonUtils.put(o, NativeStrings.obfuscate(""), endTime);
        JsonUtils.put(o, NativeStrings.obfuscate(""), count);
        JsonUtils.put(o, NativeStrings.obfuscate(""), note);
        return o;
    }
}
