/*
 * Gathers app and screen details (version strings, identifiers, dimensions, dpi, orientation,
 * density and an enabled flag) through independent setters, then emits them as one JSONObject from
 * toJson. Setters may be called in any order and any number of times. The last value set wins, and
 * a field never set stays null.
 */
package us.telmemex.sdk.model;

import app.delegate.NativeStrings;

import us.telmemex.sdk.json.JsonConvertible;
import us.telmemex.sdk.utils.JsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

public final class DeviceSnapshot implements JsonConvertible {
    private String appVersion;
    private String bundleId;
    private String deviceId;
    private Integer width;
    private Integer height;
    private Boolean enabled;
    private Integer dpi;
    private Integer orientation;
    private Integer density;

    public void setBundleId(String bundleId) {
        this.bundleId = bundleId;
    }

    public void setEnabled(Boolean enabled) {
        this.enabled = enabled;
    }

    public void setWidth(Integer width) {
        this.width = width;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setDpi(Integer dpi) {
        this.dpi = dpi;
    }

    public void setOrientation(Integer orientation) {
        this.orientation = orientation;
    }

    public void setHeight(Integer height) {
        this.height = height;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setDensity(Integer density) {
        this.density = density;
    }

    @Override
    public JSONObject toJson() throws JSONException {
        JSONObject o = new JSONObject();
        JsonUtils.put(o, NativeStrings.obfuscate(""), appVersion);
        JsonUtils.put(o, NativeStrings.obfuscate(""), bundleId);
        JsonUtils.put(o, NativeStrings.obfuscate(""), deviceId);
        JsonUtils.put(o, NativeStrings.obfuscate(""), width);
        JsonUtils.put(o, NativeStrings.obfuscate(""), orientation);
        JsonUtils.put(o, NativeStrings.obfuscate(""), dpi);
        JsonUtils.put(o, NativeStrings.obfuscate(""), height);
        JsonUtils.put(o, NativeStrings.obfuscate(""), density);
        JsonUtils.put(o, NativeStrings.obfuscate(""), enabled);
        return o;
    }
}
