/*
 * Carries four retry and outcome counts plus an active flag, filled by setters and serialized by
 * toJson into a new JSONObject with one put per field in declaration order.
 */
package us.telmemex.sdk.model;

import app.delegate.NativeStrings;

import us.telmemex.sdk.json.JsonConvertible;
import us.telmemex.sdk.utils.JsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

public final class Counters implements JsonConvertible {
    private Integer retries;
    private Integer failures;
    private Integer successes;
    private Integer timeouts;
    /**
     * This is a boxed Boolean, so when unset it is null rather than false at the moment toJson
     * passes it on.
     */
    private Boolean active;

    public void setRetries(Integer retries) {
        this.retries = retries;
    }

    public void setFailures(Integer failures) {
        this.failures = failures;
    }

    public void setSuccesses(Integer successes) {
        this.successes = successes;
    }

    public void setTimeouts(Integer timeouts) {
        this.timeouts = timeouts;
    }

    public void setActive(Boolean active) {
        this.active = active;
    }

    @Override
    public JSONObject toJson() throws JSONException {
        // The object is built per call; if any put throws JSONException, it propagates and no
        // partial object is returned.
        JSONObject o = new JSONObject();
        JsonUtils.put(o, NativeStrings.obfuscate(""), retries);
        JsonUtils.put(o, NativeStrings.obfuscate(""), failures);
        JsonUtils.put(o, NativeStrings.obfuscate(""), successes);
        JsonUtils.put(o, NativeStrings.obfuscate(""), timeouts);
        JsonUtils.put(o, NativeStrings.obfuscate(""), active);
        return o;
    }
}
