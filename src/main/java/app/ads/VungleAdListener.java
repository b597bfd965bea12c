package app.ads;

import android.support.annotation.NonNull;

import com.vungle.publisher.VungleAdEventListener;

/**
 * Adapts Vungle SDK callbacks to AdEventSink events: a start becomes STARTED, an ad that completed
 * or downloaded becomes COMPLETED, and a playback failure becomes FAILED with the reason, then
 * finish.
 */
public class VungleAdListener implements VungleAdEventListener {

    private final AdEventSink listener;

    public VungleAdListener(AdEventSink listener) {
        this.listener = listener;
    }

    @Override
    public void onAdEnd(@NonNull String s, boolean completed, boolean downloaded) {
        // An ad that ends neither completed nor downloaded sends no event.
        if (completed || downloaded) {
            listener.onEvent(AdEvent.COMPLETED);
        }
    }

    @Override
    public void onUnableToPlayAd(@NonNull String s, String reason) {
        listener.onEventWithMessage(AdEvent.FAILED, reason);
        listener.finish();
    }

    @Override
    public void onAdAvailabilityUpdate(@NonNull String s, boolean b) {
        // not used
    }

    @Override
    public void onAdStart(@NonNull String s) {
        listener.onEvent(AdEvent.STARTED);
    }
}
