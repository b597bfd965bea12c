package com.my.target.core.models.stats;

/**
 * A stat that fires at a point of the video: a share of it (percent) until the duration is known, then seconds.
 */
public final class ProgressStat extends Stat {

    public ProgressStat(String type, String url) {
        super(type, url);
    }

    public final float getPercent() {
        return getValue();
    }

    public final void setPercent(float percent) {
        setValue(percent);
    }

    public final void setDefaultPercent(int percent) {
        setValue(percent);
    }
}
