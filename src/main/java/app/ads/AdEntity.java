package app.ads;

import com.google.gson.JsonObject;

/** One node of the server's action graph: a module to run, its parameters and the node that follows on failure. */
public abstract class AdEntity {

    /** This node's id. */
    public abstract Long getTimestamp();

    /** The id of the node that runs next, or null. */
    public abstract Long getId();

    /** The name of the module to run. */
    public abstract String getTitle();

    /** Delay in seconds before the module runs. */
    public abstract Integer getPriority();

    public abstract Integer getVersion();

    /** The module's parameters. */
    public abstract JsonObject getData();

    /** The trigger that reaches this node. */
    public abstract Condition getType();

    public abstract boolean isEnabled();
}
