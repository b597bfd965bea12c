package com.my.target.nativeads.models;

import com.my.target.core.models.MediaData;

/**
 * A video file of an ad: its address, size and bitrate, and the local file's path once loaded.
 */
public final class VideoData extends MediaData<String> {

    private int bitrate;

    public VideoData(String url) {
        super(url);
    }

    public final int getBitrate() {
        return bitrate;
    }

    public final void setBitrate(int bitrate) {
        this.bitrate = bitrate;
    }
}
