package com.my.target.core.models.stats;

/**
 * A tracking URL with the type of event that fires it.
 */
public class Stat2 {

    private final String type;
    private final String url;

    public Stat2(String type, String url) {
        this.type = type;
        this.url = url;
    }

    public final String getType() {
        return type;
    }

    public final String getUrl() {
        return url;
    }
}
