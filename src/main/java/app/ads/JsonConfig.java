package app.ads;

import java.util.Map;

/** A mediated ad: one that an adapter shows (AdController2); SessionContext holds its getters. */
interface JsonConfig extends AdInfo {
    boolean isEnabled();

    Map getExtras();

    AdType getPlacement();

    ValueMap getHolder();

    int getRetryCount();
}
