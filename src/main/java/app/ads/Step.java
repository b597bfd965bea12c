/*
 * Holds one step read from JSON by Gson (action, delay, timeout, id, nextId, parameters) and
 * returns those values through the AdEntity accessors. It also carries an enabled flag and a
 * condition that callers set at runtime.
 */
package app.ads;

import com.google.gson.JsonObject;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Step extends AdEntity {
    @Expose(serialize = false, deserialize = false)
    private boolean enabled;

    @SerializedName("action")
    private String action;

    @SerializedName("delay")
    private Integer delay;

    @SerializedName("timeout")
    private Integer timeout;

    @SerializedName("id")
    private Long id;

    @SerializedName("nextId")
    private Long nextId;

    @SerializedName("parameters")
    private JsonObject parameters;

    @Expose(serialize = false, deserialize = false)
    private Condition   condition;

    /**
     * A new step starts disabled until setEnabled(true) is called.
     */
    public Step() {
        this.enabled = false;
    }


    /**
     * The AdEntity accessors map onto fields with different names: timestamp is id, id is nextId,
     * title is action, priority is delay, version is timeout, data is parameters, and type is
     * condition.
     */
    @Override
    public Long getTimestamp() {
        return this.id;
    }

    @Override
    public Long getId() {
        return this.nextId;
    }

    @Override
    public String getTitle() {
        return this.action;
    }

    @Override
    public Integer getPriority() {
        return this.delay;
    }

    @Override
    public Integer getVersion() {
        return this.timeout;
    }

    @Override
    public JsonObject getData() {
        return this.parameters;
    }

    @Override
    public Condition getType() {
        return this.condition;
    }

    public void setCondition(Condition condition) {
        this.condition = condition;
    }

    @Override
    public boolean isEnabled() {
        return this.enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
