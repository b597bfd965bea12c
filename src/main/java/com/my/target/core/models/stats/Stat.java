package com.my.target.core.models.stats;

/**
 * A stat that fires once playback reaches its value (seconds).
 */
public class Stat extends BaseStat {

    private float value;
    private float maxDuration = -1;

    public Stat(String type, String url) {
        super(type, url);
    }

    /** The stat itself if it is a Stat, else a Stat of its type and URL. */
    public static Stat of(Stat2 stat) {
        return stat instanceof Stat ? (Stat) stat : new Stat(stat.getType(), stat.getUrl());
    }

    public float getValue() {
        return value;
    }

    final void setValue(float value) {
        this.value = value;
    }

    public final void setMinDuration(float minDuration) {
        this.value = minDuration;
    }

    public final float getMaxDuration() {
        return maxDuration;
    }

    public final void setMaxDuration(float maxDuration) {
        this.maxDuration = maxDuration;
    }
}
