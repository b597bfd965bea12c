/*
 * Configuration fields mapped from JSON by Gson through the SerializedName keys. The initial
 * values apply when a key is missing: muted defaults to true, verbose logging and testing to
 * false.
 */
package app.ads;

import com.google.gson.annotations.SerializedName;

@SuppressWarnings("ALL")
public class SdkConfig {
    @SerializedName("sdkKey")
    public String sdkKey;

    @SerializedName("autoPreloadTypes")
    public String autoPreloadTypes;

    @SerializedName("autoPreloadSizes")
    public String autoPreloadSizes;

    @SerializedName("bannerAdRefreshSeconds")
    public Integer bannerAdRefreshSeconds;

    @SerializedName("isMuted")
    public boolean muted = true;

    @SerializedName("isVerboseLogging")
    public boolean verboseLogging = false;

    /**
     * The JSON key must be spelled exactly as in this annotation, or the field keeps its default
     * of false.
     */
    @SerializedName("isTesing")
    public boolean testing = false;
}
