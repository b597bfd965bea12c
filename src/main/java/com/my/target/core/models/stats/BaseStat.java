package com.my.target.core.models.stats;

/**
 * A stat of a banner as the answer lists it.
 */
public class BaseStat extends Stat2 {

    public BaseStat(String type, String url) {
        super(type, url);
    }
}
