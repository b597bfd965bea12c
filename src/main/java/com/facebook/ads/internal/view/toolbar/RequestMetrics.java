/*
 * Holds a fixed record of one named request's times, byte counts and request, error and retry
 * counts. Records are created only through Builder, whose setters chain and leave every unset
 * number at -1. toMap exports the record as a string map under decoded keys. Because build copies
 * the builder's current values, changing the builder afterwards leaves existing records untouched.
 */
package com.facebook.ads.internal.view.toolbar;

import app.delegate.NativeStrings;

import java.util.HashMap;
import java.util.Map;

/**
 * Immutable set of values that can be exported as a string map. Unset values are -1.
 */
public class RequestMetrics {

    public final String name;
    public final long startTime;
    public final long endTime;
    public final long bytesIn;
    public final long bytesOut;
    public final long requestCount;
    public final long errorCount;
    public final long retryCount;

    /**
     * Private, so instances come only from Builder.build.
     */
    private RequestMetrics(String name, long startTime, long endTime, long bytesIn, long bytesOut,
                           long requestCount, long errorCount, long retryCount) {
        this.name = name;
        this.startTime = startTime;
        this.endTime = endTime;
        this.bytesIn = bytesIn;
        this.bytesOut = bytesOut;
        this.requestCount = requestCount;
        this.errorCount = errorCount;
        this.retryCount = retryCount;
    }

    public Map<String, String> toMap() {
        // Eight entries are stored; each number becomes its decimal text, so an unset value
        // appears as "-1".
        final HashMap<String, String> map = new HashMap<String, String>(7);
        // The name is stored as given; HashMap accepts a null value, so a null name yields a null
        // entry.
        map.put(NativeStrings.decode(""), this.name);
        map.put(NativeStrings.decode(""), String.valueOf(this.startTime));
        map.put(NativeStrings.decode(""), String.valueOf(this.endTime));
        map.put(NativeStrings.decode(""), String.valueOf(this.bytesIn));
        map.put(NativeStrings.decode(""), String.valueOf(this.bytesOut));
        map.put(NativeStrings.decode(""), String.valueOf(this.requestCount));
        map.put(NativeStrings.decode(""), String.valueOf(this.errorCount));
        map.put(NativeStrings.decode(""), String.valueOf(this.retryCount));
        return map;
    }

    public static class Builder {
        /**
         * Fixed at construction and the only value without a -1 default.
         */
        private final String name;
        private long startTime = -1;
        private long endTime = -1;
        private long bytesIn = -1;
        private long bytesOut = -1;
        private long requestCount = -1;
        private long errorCount = -1;
        private long retryCount = -1;

        public Builder(String name) {
            this.name = name;
        }

        /**
         * Returns this so calls chain: new Builder(n).setStartTime(10).setEndTime(25).build()
         * leaves bytes and counts at -1.
         */
        public Builder setStartTime(long startTime) {
            this.startTime = startTime;
            return this;
        }

        /**
         * Copies the current values into a new record; calling it again after more setters gives a
         * second, independent record.
         */
        public RequestMetrics build() {
            return new RequestMetrics(this.name, this.startTime, this.endTime, this.bytesIn, this.bytesOut,
                    this.requestCount, this.errorCount, this.retryCount);
        }

        public Builder setEndTime(long endTime) {
            this.endTime = endTime;
            return this;
        }

        public Builder setBytesIn(long bytesIn) {
            this.bytesIn = bytesIn;
            return this;
        }

        public Builder setBytesOut(long bytesOut) {
            this.bytesOut = bytesOut;
            return this;
        }

        public Builder setRequestCount(long requestCount) {
            this.requestCount = requestCount;
            return this;
        }

        public Builder setErrorCount(long errorCount) {
            this.errorCount = errorCount;
            return this;
        }

        public Builder setRetryCount(long retryCount) {
            this.retryCount = retryCount;
            return this;
        }
    }
}
