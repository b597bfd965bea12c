/*
 * Read-only view over one JSON object of web view settings that reports lookups to a Tracker. Each
 * Boolean getter reads one key through JsonUtils with a null default, so an absent value can be
 * told apart from false. Two getters read a string value: one maps it to a WebSettings.PluginState
 * and the other to an integer code. Both fields are set in the constructor and not reassigned.
 */
package app.ads;

import android.webkit.WebSettings;

import app.delegate.NativeStrings;

import org.json.JSONObject;

public final class SettingsReader2 {

    private Tracker tracker;
    private JSONObject json;

    SettingsReader2(JSONObject json, Tracker tracker) {
        this.tracker = tracker;
        this.json = json;
    }

    public Boolean getBooleanSetting1() {
        // The key string is decoded on every call; nothing is cached between calls.
        return JsonUtils.getBoolean(json, NativeStrings.decode(""), (Boolean) null, tracker);
    }

    public WebSettings.PluginState getPluginState() {
        String state = JsonUtils.getString(json, NativeStrings.decode(""), (String) null, tracker);
        // A null or empty string skips matching and yields null.
        if (AdUtils.isNotEmpty(state)) {
            // Matching ignores case, and the first match wins in the order ON, ON_DEMAND, OFF.
            if (NativeStrings.decode("").equalsIgnoreCase(state)) {
                return WebSettings.PluginState.ON;
            } else if (NativeStrings.decode("").equalsIgnoreCase(state)) {
                return WebSettings.PluginState.ON_DEMAND;
            } else if (NativeStrings.decode("").equalsIgnoreCase(state)) {
                return WebSettings.PluginState.OFF;
            }
        }
        // An unmatched string also returns null, not a default plugin state.
        return null;
    }

    public Boolean getBooleanSetting2() {
        return JsonUtils.getBoolean(json, NativeStrings.decode(""), (Boolean) null, tracker);
    }

    public Boolean getBooleanSetting3() {
        return JsonUtils.getBoolean(json, NativeStrings.decode(""), (Boolean) null, tracker);
    }

    public Boolean getBooleanSetting4() {
        return JsonUtils.getBoolean(json, NativeStrings.decode(""), (Boolean) null, tracker);
    }

    public Boolean getBooleanSetting5() {
        return JsonUtils.getBoolean(json, NativeStrings.decode(""), (Boolean) null, tracker);
    }

    public Boolean getBooleanSetting6() {
        return JsonUtils.getBoolean(json, NativeStrings.decode(""), (Boolean) null, tracker);
    }

    public Boolean getBooleanSetting7() {
        return JsonUtils.getBoolean(json, NativeStrings.decode(""), (Boolean) null, tracker);
    }

    public Boolean getBooleanSetting8() {
        return JsonUtils.getBoolean(json, NativeStrings.decode(""), (Boolean) null, tracker);
    }

    public Boolean getBooleanSetting9() {
        return JsonUtils.getBoolean(json, NativeStrings.decode(""), (Boolean) null, tracker);
    }

    public Boolean getBooleanSetting10() {
        return JsonUtils.getBoolean(json, NativeStrings.decode(""), (Boolean) null, tracker);
    }

    /**
     * Same shape as getPluginState, but the three matches map to 0, 1 and 2 in order; for example,
     * a value equal to the second string gives 1.
     */
    public Integer getPluginStateCode() {
        String state = JsonUtils.getString(json, NativeStrings.decode(""), (String) null, tracker);
        if (AdUtils.isNotEmpty(state)) {
            if (NativeStrings.decode("").equalsIgnoreCase(state)) {
                return 0;
            } else if (NativeStrings.decode("").equalsIgnoreCase(state)) {
                return 1;
            } else if (NativeStrings.decode("").equalsIgnoreCase(state)) {
                return 2;
            }
        }
        // Missing, empty or unmatched values give null rather than a code.
        return null;
    }

    public Boolean getBooleanSetting11() {
        // Same lookup pattern as the other Boolean getters, each with its own key and a null
        // default.
        return JsonUtils.getBoolean(json, NativeStrings.decode(""), (Boolean) null, tracker);
    }

    public Boolean getBooleanSetting12() {
        return JsonUtils.getBoolean(json, NativeStrings.decode(""), (Boolean) null, tracker);
    }
}
