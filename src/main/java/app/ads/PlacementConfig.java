/*
 * Gson-mapped settings holding a placement id and a string of test devices.
 */
package app.ads;

import com.google.gson.annotations.SerializedName;

public class PlacementConfig {
    @SerializedName("testDevices")
    public String testDevices;

    @SerializedName("placementId")
    public String placementId;
}
