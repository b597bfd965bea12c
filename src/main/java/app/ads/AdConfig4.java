/*
 * Holds ten rendering and playback settings read once from a JSON object, with a fixed fallback
 * for each. The constructor takes its logger from the supplied tracker, logs the raw JSON, then
 * fills every field through JsonUtils. No shown method writes a field after that, so an instance
 * keeps its values for life. Getters expose eight of the fields, with duration and timeout values
 * widened to long. equals, hashCode and toString all cover all ten fields, including maxWidth,
 * muted, timeout and scale, which are not among the longs.
 */
package app.ads;

import app.delegate.NativeStrings;

import org.json.JSONObject;

public class AdConfig4 {

    /**
     * Each field is written only in the constructor; min and max duration and timeout are held as
     * int even though their getters return long.
     */
    private int maxWidth;
    private int retryCount;
    private int closeDelay;
    private int quality;
    private boolean muted;
    private int minDuration;
    private int maxDuration;
    private int timeout;
    private float scale;
    private float fadeSeconds;

    /**
     * Taken from the tracker passed to the constructor and used there to log the incoming JSON.
     */
    private final Logger logger;

    /**
     * Each read passes the JSON, a decoded key, a literal fallback and the tracker to JsonUtils,
     * so a read can report through the same tracker. Fallbacks: 64, 7, 20, 85, false, 500, 500,
     * 500, 1f and 6f, in field order.
     */
    public AdConfig4(JSONObject renderModelJson, Tracker tracker) {
        logger = tracker.getLogger();

        // Concatenates the whole JSON object into the message, so it is logged before any field is
        // read.
        logger.warn(
                NativeStrings.decode(""),
                NativeStrings.decode("")+renderModelJson);

        maxWidth = JsonUtils.getInt(renderModelJson,
                NativeStrings.decode(""),
                64,
                tracker);

        retryCount = JsonUtils.getInt(renderModelJson,
                NativeStrings.decode(""),
                7,
                tracker);

        closeDelay = JsonUtils.getInt(renderModelJson,
                NativeStrings.decode(""),
                20,
                tracker);

        quality = JsonUtils.getInt(renderModelJson,
                NativeStrings.decode(""),
                85,
                tracker);

        muted = JsonUtils.getBoolean(renderModelJson,
                NativeStrings.decode(""),
                false,
                tracker);

        // minDuration, maxDuration and timeout share the fallback 500, so with none present the
        // minimum equals the maximum.
        minDuration = JsonUtils.getInt(renderModelJson,
                NativeStrings.decode(""),
                500,
                tracker);

        maxDuration = JsonUtils.getInt(renderModelJson,
                NativeStrings.decode(""),
                500,
                tracker);

        timeout = JsonUtils.getInt(renderModelJson,
                NativeStrings.decode(""),
                500,
                tracker);

        scale = JsonUtils.getFloat(renderModelJson,
                NativeStrings.decode(""),
                1f,
                tracker);

        fadeSeconds = JsonUtils.getFloat(renderModelJson,
                NativeStrings.decode(""),
                6f,
                tracker);
    }

    public int getCloseDelay() {
        return closeDelay;
    }

    public int getRetryCount() {
        return retryCount;
    }

    /**
     * Widening from int changes only the type; the value stays within int range.
     */
    public long getMaxDuration() {
        return maxDuration;
    }

    public float getFadeSeconds() {
        return fadeSeconds;
    }

    public int getQuality() {
        return quality;
    }

    public long getMinDuration() {
        return minDuration;
    }

    /**
     * Compares every field, cheapest reference and class checks first; a subclass instance never
     * equals an AdConfig4.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;

        if (o == null || getClass() != o.getClass())
            return false;

        AdConfig4 that = (AdConfig4) o;

        if (maxWidth != that.maxWidth)
            return false;
        if (retryCount != that.retryCount)
            return false;
        if (closeDelay != that.closeDelay)
            return false;
        if (quality != that.quality)
            return false;
        if (muted != that.muted)
            return false;
        if (minDuration != that.minDuration)
            return false;
        if (maxDuration != that.maxDuration)
            return false;
        if (timeout != that.timeout)
            return false;
        // Float.compare treats NaN as equal to NaN and tells 0.0f from -0.0f, unlike the == used
        // for the int fields.
        if (Float.compare(that.scale, scale) != 0)
            return false;
        return Float.compare(that.fadeSeconds, fadeSeconds) == 0;
    }

    @Override
    public int hashCode() {
        // Standard 31-multiplier fold over the same ten fields equals uses, in declaration order.
        int result = maxWidth;
        result = 31 * result + retryCount;
        result = 31 * result + closeDelay;
        result = 31 * result + quality;
        result = 31 * result + (muted ? 1 : 0);
        result = 31 * result + minDuration;
        result = 31 * result + maxDuration;
        result = 31 * result + timeout;
        // -0.0f != +0.0f is false, so both zeros add 0 here, while equals tells them apart; such
        // objects merely share a hash, which the contract allows.
        result = 31 * result + (scale != +0.0f ? Float.floatToIntBits(scale) : 0);
        result = 31 * result + (fadeSeconds != +0.0f ? Float.floatToIntBits(fadeSeconds) : 0);
        return result;
    }

    public boolean isMuted() {
        return muted;
    }

    @Override
    public String toString() {
        // Joins all ten field values with decoded separators; the closing empty literal adds
        // nothing.
        return NativeStrings.decode("")
                + maxWidth
                + NativeStrings.decode("")
                + retryCount
                + NativeStrings.decode("")
                + closeDelay
                + NativeStrings.decode("")
                + quality
                + NativeStrings.decode("")
                + muted
                + NativeStrings.decode("")
                + minDuration
                + NativeStrings.decode("")
                + maxDuration
                + NativeStrings.decode("")
                + timeout
                + NativeStrings.decode("")
                + scale
                + NativeStrings.decode("")
                + fadeSeconds +
                "";
    }

    public int getMaxWidth() {
        return maxWidth;
    }

    public float getScale() {
        return scale;
    }

    public long getTimeout() {
        return timeout;
    }
}
