/*
 * Payload sent when the SDK starts, covering locale, device and app identifiers, installer, SDK
 * version details, tracking events and module names. Gson serializes it under the annotated key
 * names, and toString returns the JSON produced by JsonUtils2.toJson2. Fields are set one at a
 * time and read back only through getTracking.
 */
package app.ads;

import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.util.Set;

public class SdkInitPayload {

    @SerializedName("locale")
    private String locale;

    @SerializedName("androidId")
    private String androidId;

    @SerializedName("googleId")
    private String googleId;

    @SerializedName("appPackage")
    private String appPackage;

    @SerializedName("device")
    private DeviceInfo device;

    @SerializedName("tracking")
    private List<TrackingEvent> tracking;

    @SerializedName("installerPackage")
    private String installerPackage;

    /**
     * Version code and build time are boxed types, so they stay null rather than zero when no
     * value is set.
     */
    @SerializedName("sdkVersionCode")
    private Integer sdkVersionCode;

    @SerializedName("sdkVersionName")
    private String sdkVersionName;

    @SerializedName("sdkBuildTime")
    private Long sdkBuildTime;

    @SerializedName("modules")
    private Set<String> modules;

    public void setAndroidId(String androidId) {
        this.androidId = androidId;
    }

    public void setGoogleId(String googleId) {
        this.googleId = googleId;
    }

    public void setLocale(String locale) {
        this.locale = locale;
    }

    public void setAppPackage(String appPackage) {
        this.appPackage = appPackage;
    }

    public void setInstallerPackage(String installerPackage) {
        this.installerPackage = installerPackage;
    }

    public void setDevice(DeviceInfo device) {
        this.device = device;
    }

    /**
     * The list is kept as the same reference, so later changes the caller makes to it show up in
     * the payload and in getTracking.
     */
    public void setTracking(List<TrackingEvent> tracking) {
        this.tracking = tracking;
    }

    public List<TrackingEvent> getTracking() {
        return tracking;
    }

    public void setSdkVersionCode(Integer sdkVersionCode) {
        this.sdkVersionCode = sdkVersionCode;
    }

    public void setSdkVersionName(String sdkVersionName) {
        this.sdkVersionName = sdkVersionName;
    }

    public void setSdkBuildTime(Long sdkBuildTime) {
        this.sdkBuildTime = sdkBuildTime;
    }

    /**
     * The set is stored as passed, so later changes made through the caller's reference are also
     * visible here.
     */
    public void setModules(Set<String> modules) {
        this.modules = modules;
    }

    @Override
    public String toString() {
        return JsonUtils2.toJson2(this);
    }
}
