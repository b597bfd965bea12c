/*
 * Holds an ad configuration that Gson fills from the JSON keys ids, delay, timeout and limits,
 * keeping the initial values for any key that is absent.
 */
package app.ads;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class AdConfig3 {

    @SerializedName("ids")
    private List<Long> ids = new ArrayList<>();

    @SerializedName("delay")
    private Integer delay = 0;

    @SerializedName("timeout")
    private Integer timeout = 0;

    /**
     * Has no initializer, so getLimits returns null when the JSON has no limits key.
     */
    @SerializedName("limits")
    private FrequencyCapSettings limits;

    public List<Long> getIds() {
        return ids;
    }

    public Integer getDelay() {
        return delay;
    }

    public FrequencyCapSettings getLimits() {
        return limits;
    }
}
