/*
 * Plain holder for an ad unit id, app id and test device text, filled by Gson from the keys named
 * in the annotations.
 */
package app.ads;

import com.google.gson.annotations.SerializedName;

public class AdUnitConfig {
    @SerializedName("adUnitId")
    public String adUnitId;

    @SerializedName("appId")
    public String appId;

    @SerializedName("testDevices")
    public String testDevices;
}
