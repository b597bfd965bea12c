/*
 * Gson-mapped record of one tracked event as EventStore saves it. sequenceId stays null until
 * EventStore.getEvents stamps it with the time of that read.
 */
package app.ads;

import com.google.gson.annotations.SerializedName;

public class TrackingEvent {

    @SerializedName("actionName")
    public String actionName;

    @SerializedName("timestamp")
    public Long timestamp;

    @SerializedName("nextActionName")
    public Object nextActionName;

    @SerializedName("extraData")
    public String extraData;

    @SerializedName("eventName")
    public String eventName;

    @SerializedName("sequenceId")
    public Long sequenceId;
}
