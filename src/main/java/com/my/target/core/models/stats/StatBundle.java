package com.my.target.core.models.stats;

import java.util.ArrayList;
import java.util.List;

/**
 * A viewability stat: fires when a share (percent) of the banner, or a number of pixels, is seen long enough.
 */
public final class StatBundle extends Stat {

    private final List<Stat> stats = new ArrayList<>();
    private int percent;
    private float pixels = -1;
    private boolean allowOpenOnPauseMode;

    public StatBundle(String type, String url) {
        super(type, url);
        stats.add(this);
    }

    public final List<Stat> getStats() {
        return stats;
    }

    public final int getPercent() {
        return percent;
    }

    public final void setPercent(int percent) {
        this.percent = percent;
    }

    public final void setPixels(float pixels) {
        this.pixels = pixels;
    }

    public final void setAllowOpenOnPauseMode(boolean allowOpenOnPauseMode) {
        this.allowOpenOnPauseMode = allowOpenOnPauseMode;
    }
}
