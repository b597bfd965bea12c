/*
 * Stateless AdInfo with fixed answers: banner size, zero duration and a label decoded through
 * NativeStrings.
 */
package app.ads;

import app.delegate.NativeStrings;

public final class NoOpTiming implements AdInfo {

    public NoOpTiming() {
    }

    @Override
    public AdSize getAd() {
        return AdSize.BANNER;
    }

    @Override
    public long getDuration() {
        return 0;
    }

    public String getLabel() {
        return NativeStrings.decode("");
    }



}
