/*
 * Serializable pair of zone ID and app ID that Gson maps from the JSON keys "zoneId" and "appId".
 */
package app.ads;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ZoneAppId implements Serializable{

    @SerializedName("zoneId")
    public String zoneId;

    @SerializedName("appId")
    public String appId;

}
