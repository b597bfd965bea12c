/*
 * Holds a serializable snapshot of an ad entity's timestamp, id and version, plus a completion
 * flag.
 */
package app.ads;

import java.io.Serializable;

@SuppressWarnings("ALL")
public class CachedAdState implements Serializable {
    public Long endTime;
    public Long startTime;
    public Integer count;
    public boolean completed;

    public CachedAdState(AdEntity entity, boolean completed) {
        // The timestamp goes into startTime, the id into endTime and the version into count.
        this.startTime = entity.getTimestamp();
        this.endTime = entity.getId();
        this.count = entity.getVersion();
        this.completed = completed;
    }
}
