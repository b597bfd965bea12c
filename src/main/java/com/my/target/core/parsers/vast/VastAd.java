/*
 * Gathers a VAST creative's values as the parser reads them: ids, timings and click links as raw
 * strings, the media files with their sizes and bitrate, and lists of string pairs for tracking.
 * Fields are package-private and mutable so the parser can fill them in directly.
 */
package com.my.target.core.parsers.vast;

import android.util.Pair;

import java.util.ArrayList;

/**
 * A creative of a VAST answer as VASTParser reads it.
 */
final class VastAd {

    /** A media file of a creative. */
    static final class MediaFile {
        final String url;
        final String mimeType;
        /**
         * Size and bitrate stay 0 until the reader sets them; only the URL and MIME type are fixed
         * at construction.
         */
        int width;
        int height;
        int bitrate;

        MediaFile(String url, String mimeType) {
            this.url = url;
            this.mimeType = mimeType;
        }
    }

    String id;
    String sequence;
    /**
     * Kept as the raw text of the answer; nothing here converts it to a number.
     */
    String duration;
    String skipOffset;
    String clickThroughUrl;
    String clickTrackingUrl;
    String bannerType;
    ArrayList<MediaFile> mediaFiles = new ArrayList<>();
    /**
     * These four lists are final, so they can be filled but not replaced, unlike mediaFiles.
     */
    final ArrayList<Pair<String, String>> statistics = new ArrayList<>();
    final ArrayList<Pair<String, String>> percentStats = new ArrayList<>();
    final ArrayList<Pair<String, String>> durationStats = new ArrayList<>();
    final ArrayList<Pair<String, String>> extraStatistics = new ArrayList<>();
}
