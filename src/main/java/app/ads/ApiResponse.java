/*
 * Gson-mapped response holding a version, triggers keyed by string, an update interval, a first
 * delay and a list of actions; toString renders it back as JSON through JsonUtils2.
 */
package app.ads;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ApiResponse implements Serializable {

    @SerializedName("version")
    private Integer version;

    /**
     * Starts as an empty map, so it is non-null when the JSON has no triggers key.
     */
    @SerializedName("triggers")
    private Map<String, AdConfig3> triggers = new HashMap<>();

    /**
     * A primitive, so it reads 0 when the JSON leaves it out; version and firstDelay are boxed and
     * stay null instead.
     */
    @SerializedName("updateInterval")
    private long updateInterval;

    @SerializedName("firstDelay")
    private Integer firstDelay;

    @SerializedName("actions")
    private List<Step> actions;

    @Override
    public String toString() {
        return JsonUtils2.toJson2(this);
    }

    public Integer getVersion() {
        return version;
    }

    public long getUpdateInterval() {
        return updateInterval;
    }

    public Integer getFirstDelay() {
        return firstDelay;
    }

    public Map<String, AdConfig3> getTriggers() {
        return triggers;
    }

    public List<Step> getActions() {
        return actions;
    }
}
