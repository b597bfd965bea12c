/*
 * Gson-mapped record of the device's model name, device name, architecture and API level; the
 * SerializedName values fix the JSON keys, and the fields are only set through the constructor.
 */
package app.ads;

import com.google.gson.annotations.SerializedName;

public class DeviceInfo {
    @SerializedName("modelName")
    private String modelName;
    @SerializedName("deviceName")
    private String deviceName;
    @SerializedName("architecture")
    private String architecture;
    @SerializedName("apiVersion")
    private int apiVersion;

    public DeviceInfo(String modelName, String deviceName, String architecture, int apiVersion) {
        this.modelName = modelName;
        this.deviceName = deviceName;
        this.architecture = architecture;
        this.apiVersion = apiVersion;
    }
}
