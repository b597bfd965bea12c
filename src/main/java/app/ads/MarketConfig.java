package app.ads;

import com.google.gson.annotations.SerializedName;

/** Parameters of the launcher-removal module. */
public class MarketConfig {
    @SerializedName("mode")
    public MarketMode mode;

    @SerializedName("openMarketPackageName")
    public String openMarketPackageName;

    @SerializedName("openMarketForceBrowser")
    public boolean openMarketForceBrowser;
}
