/*
 * Holds an Integer code and two strings and writes code, label and message, in that order, into a
 * fresh JSONObject on each toJson call.
 */
package us.telmemex.sdk.model;

import app.delegate.NativeStrings;
import us.telmemex.sdk.json.JsonConvertible;
import us.telmemex.sdk.utils.JsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

public final class TextRecord implements JsonConvertible {

    private Integer code;
    private String label;
    private String message;

    public TextRecord() {

    }

    public void setCode(Integer code) {
        this.code = code;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    /**
     * Stores the textMessage argument as message, the last value toJson writes.
     */
    public void setMessage(String textMessage) {
        this.message = textMessage;
    }

    /**
     * No value is trimmed or checked, so null or empty strings reach JsonUtils.put as given.
     */
    @Override
    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        JsonUtils.put(json, NativeStrings.ACFKO(""), this.code);
        JsonUtils.put(json, NativeStrings.ACFKO(""), this.label);
        JsonUtils.put(json, NativeStrings.ACFKO(""), this.message);
        return json;
    }
}
