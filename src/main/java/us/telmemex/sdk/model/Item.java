/*
 * Describes one item by six string attributes, set independently and written out together by
 * toJson as one JSONObject entry per attribute in declaration order.
 */
package us.telmemex.sdk.model;

import app.delegate.NativeStrings;

import us.telmemex.sdk.json.JsonConvertible;
import us.telmemex.sdk.utils.JsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

public final class Item implements JsonConvertible {
    /**
     * All six fields are Strings with no validation; null means never set or explicitly set to
     * null.
     */
    private String name;
    private String label;
    private String code;
    private String type;
    private String state;
    private String extra;

    public void setName(String name) {
        this.name = name;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    @Override
    public JSONObject toJson() throws JSONException {
        // Each call starts from an empty JSONObject, so the result reflects only the values held
        // at this moment.
        JSONObject o = new JSONObject();
        JsonUtils.put(o, NativeStrings.obfuscate(""), name);
        JsonUtils.put(o, NativeStrings.obfuscate(""), label);
        JsonUtils.put(o, NativeStrings.obfuscate(""), code);
        JsonUtils.put(o, NativeStrings.obfuscate(""), type);
        JsonUtils.put(o, NativeStrings.obfuscate(""), state);
        JsonUtils.put(o, NativeStrings.obfuscate(""), extra);
        return o;
    }
}
