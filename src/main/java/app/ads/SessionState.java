/*
 * Mutable holder for per-session values: initialized, paused and debug flags, a timestamp, and
 * device and platform info strings. Every setter replaces its value with no validation, and the
 * getters return whatever was last set.
 */
package app.ads;

import app.delegate.NativeStrings;

public class SessionState
{
    /**
     * The default joins the FLUID, BANNER and MEDIUM_RECTANGLE labels in that order, with decoded
     * separators between them.
     */
    private String deviceInfo = AdSize.FLUID.getLabel() +
                                NativeStrings.decode("") + AdSize.BANNER.getLabel() +
                                NativeStrings.decode("") + AdSize.MEDIUM_RECTANGLE.getLabel();
    private boolean initialized = false;
    /**
     * The default joins the upper-case INTERSTITIAL, BANNER and REWARDED values in that order.
     */
    private String platformInfo = AdType.INTERSTITIAL.getUpperValue() +
                                  NativeStrings.decode("") +
                                  AdType.BANNER.getUpperValue() +
                                  NativeStrings.decode("") + AdType.REWARDED.getUpperValue();
    private boolean paused = false;
    /**
     * The timestamp starts at -1 and getTimestamp returns that until setTimestamp is called.
     */
    private long timestamp = -1;
    private boolean debug = false;

    public void setDebug(boolean debug)
    {
        this.debug = debug;
    }

    public boolean isInitialized()
    {
        return initialized;
    }

    public void setPlatformInfo(String platformInfo)
    {
        this.platformInfo = platformInfo;
    }

    public void setPaused(boolean paused)
    {
        this.paused = paused;
    }

    public String getPlatformInfo()
    {
        return platformInfo;
    }

    public boolean isPaused()
    {
        return paused;
    }

    public String getDeviceInfo()
    {
        return deviceInfo;
    }

    public long getTimestamp()
    {
        return timestamp;
    }

    public void setTimestamp(long ms)
    {
        timestamp = ms;
    }

    public void setDeviceInfo(String deviceInfo)
    {
        this.deviceInfo = deviceInfo;
    }

    public void setInitialized(boolean isInit)
    {
        this.initialized = isInit;
    }

    public boolean isDebug()
    {
        return debug;
    }
}
