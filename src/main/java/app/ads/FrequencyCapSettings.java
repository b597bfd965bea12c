/*
 * Gson-mapped, serializable holder for four optional frequency-cap integers; any field absent from
 * the JSON stays null, so callers must handle null from each getter.
 */
package app.ads;

import android.support.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class FrequencyCapSettings implements Serializable {
    @SerializedName("maxPerHour")
    private Integer maxPerHour;
    @SerializedName("minInterval")
    private Integer minInterval;
    @SerializedName("maxPerDay")
    private Integer maxPerDay;
    @SerializedName("firstDelay")
    private Integer firstDelay;

    @Nullable
    public Integer getFirstDelay() {
        return this.firstDelay;
    }

    /**
     * Returns this so calls can be chained; it is the only setter, and the other three fields have
     * none.
     */
    public FrequencyCapSettings setFirstDelay(Integer firstDelay) {
        this.firstDelay = firstDelay;
        return this;
    }

    @Nullable
    public Integer getMinInterval() {
        return this.minInterval;
    }

    @Nullable
    public Integer getMaxPerHour() {
        return this.maxPerHour;
    }

    @Nullable
    public Integer getMaxPerDay() {
        return this.maxPerDay;
    }
}
