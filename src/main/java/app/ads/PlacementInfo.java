package app.ads;

import com.google.gson.annotations.SerializedName;

/**
 * Gson-mapped holder for the placementId and appId JSON fields, both kept as plain strings.
 */
public class PlacementInfo {

  @SerializedName("placementId")
  public String placementId;

  @SerializedName("appId")
  public String appId;

}
