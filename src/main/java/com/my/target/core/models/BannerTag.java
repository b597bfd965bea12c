package com.my.target.core.models;

/**
 * A video source of a banner: its address, bitrate and the mask of the players it suits.
 */
public final class BannerTag {

    private final String url;
    private int bitrate;
    private int mask;

    public BannerTag(String url) {
        this.url = url;
    }

    public final String getUrl() {
        return url;
    }

    public final int getBitrate() {
        return bitrate;
    }

    public final void setBitrate(int bitrate) {
        this.bitrate = bitrate;
    }

    public final void setMask(int mask) {
        this.mask = mask;
    }
}
