/*
 * Holds one viewability result: the status, the visible ratio (0 when not computed) and a map of
 * extra strings that putStats copies into its stats.
 */
package com.facebook.ads.internal.visibility;

import java.util.HashMap;
import java.util.Map;

public class ViewabilityState {
    private ViewabilityStatus state;
    private float visibleRatio;
    private Map<String, String> extras;

    public ViewabilityState(ViewabilityStatus status) {
        this(status, 0);
    }

    public ViewabilityState(ViewabilityStatus status, float ratio) {
        this(status, ratio, null);
    }

    /**
     * A null map is replaced by an empty one so getExtras never returns null; a given map is
     * stored as passed.
     */
    public ViewabilityState(ViewabilityStatus status, float ratio, Map<String, String> deviceInfo) {
        state = status;
        visibleRatio = ratio;
        if (deviceInfo != null) {
            this.extras = deviceInfo;
        } else {
            this.extras = new HashMap<>();
        }
    }

    public boolean isViewable() {
        return state == ViewabilityStatus.VIEWABLE;
    }

    /**
     * Returns the status's code, which is what the checker counts and reports.
     */
    public int getStateCode() {
        return state.getCode();
    }

    public float getVisibleRatio() {
        return visibleRatio;
    }

    public Map<String, String> getExtras() {
        return extras;
    }
}
