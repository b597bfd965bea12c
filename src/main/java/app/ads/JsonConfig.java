package app.ads;

import java.util.Map;

/** A mediated ad: one that an adapter shows (AdController2); SessionContext holds its getters. */
interface JsonConfig extends AdInfo {
    boolean isEnabled();

    Map getExtras();

    AdType getPlacement();

    AdListener3 getConfig();

    ValueMap getHolder();

    int getRetryCount();

    String getLabel();

    String getDescription();

    String getSessionId();

    boolean hashKey();
}
