/*
 * Bundles account, user and session identifiers with numeric retry, batch, priority, timeout and
 * status values and two free-text strings, all filled by setters. toJson copies every one of the
 * ten fields into a new JSONObject. No field is checked or defaulted, so values such as a negative
 * timeout or an empty tag are handed to JsonUtils.put as given.
 */
package us.telmemex.sdk.model;

import app.delegate.NativeStrings;

import us.telmemex.sdk.json.JsonConvertible;
import us.telmemex.sdk.utils.JsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

public final class EventReport implements JsonConvertible {
    /**
     * All ten fields are references, so every one starts null until its setter runs.
     */
    private String accountId;
    private String userId;
    private String sessionId;
    private Integer retryCount;
    private Integer batchSize;
    private Integer priority;
    private Integer timeout;
    private Integer status;
    private String message;
    private String tag;

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setRetryCount(Integer retryCount) {
        this.retryCount = retryCount;
    }

    public void setBatchSize(Integer batchSize) {
        this.batchSize = batchSize;
    }

    public void setPriority(Integer priority) {
        this.priority = priority;
    }

    public void setTimeout(Integer timeout) {
        this.timeout = timeout;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    @Override
    public JSONObject toJson() throws JSONException {
        // Writes the ten fields in a fixed order in which sessionId follows retryCount and
        // batchSize. A JSONException from any put ends the call without returning the object.
        JSONObject o = new JSONObject();
        JsonUtils.put(o, NativeStrings.obfuscate(""), accountId);
        JsonUtils.put(o, NativeStrings.obfuscate(""), userId);
        JsonUtils.put(o, NativeStrings.obfuscate(""), retryCount);
        JsonUtils.put(o, NativeStrings.obfuscate(""), batchSize);
        JsonUtils.put(o, NativeStrings.obfuscate(""), sessionId);
        JsonUtils.put(o, NativeStrings.obfuscate(""), priority);
        JsonUtils.put(o, NativeStrings.obfuscate(""), timeout);
        JsonUtils.put(o, NativeStrings.obfuscate(""), status);
        JsonUtils.put(o, NativeStrings.obfuscate(""), message);
        JsonUtils.put(o, NativeStrings.obfuscate(""), tag);
        return o;
    }
}
