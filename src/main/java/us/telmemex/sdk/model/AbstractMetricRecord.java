/*
 * Builds one JSONObject from three shared nullable fields plus two parts that each subclass
 * supplies through getFirstPart and getSecondPart.
 */
package us.telmemex.sdk.model;

import app.delegate.NativeStrings;
import us.telmemex.sdk.json.JsonConvertible;
import us.telmemex.sdk.utils.JsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class AbstractMetricRecord implements JsonConvertible {

    /**
     * All three fields stay null until their setter runs, and toJson passes them to JsonUtils.put
     * as they are.
     */
    private Boolean enabled;
    private Long timestamp;
    private Integer count;

    public AbstractMetricRecord() {

    }

    public final void setEnabled(Boolean enabled) {
        this.enabled = enabled;
    }

    public final void setTimestamp(Long timestamp) {
        this.timestamp = timestamp;
    }

    public final void setCount(Integer count) {
        this.count = count;
    }

    public abstract Object getFirstPart();

    public abstract Object getSecondPart();

    /**
     * Final, so every subclass writes the shared fields first and its own two parts last, each
     * under a key from NativeStrings.ACFKO.
     */
    @Override
    public final JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        JsonUtils.put(json, NativeStrings.ACFKO(""), this.enabled);
        JsonUtils.put(json, NativeStrings.ACFKO(""), this.timestamp);
        JsonUtils.put(json, NativeStrings.ACFKO(""), this.count);
        JsonUtils.put(json, NativeStrings.ACFKO(""), getFirstPart());
        JsonUtils.put(json, NativeStrings.ACFKO(""), getSecondPart());
        return json;
    }
}
