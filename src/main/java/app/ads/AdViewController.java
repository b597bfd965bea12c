/*
 * Lists the operations an ad view controller exposes: setup with config, context, size and
 * tracker, listener and option setters, loading an ad for a placement ID, and show, hide and
 * destroy.
 */
package app.ads;

import android.content.Context;
import android.util.AttributeSet;

public interface AdViewController {
    void initialize(AdConfig adConfig2, Context context, AdSize adSize, Tracker eventTracker, AttributeSet attrs);

    void destroy();

    void applySettings(EventTracker eventTracker);

    AdSize getState();

    void setRefreshInterval(int millis);

    void setMuted(boolean muted);

    void setTrackingListener(PlaybackListener listener);

    void setEventListener(EventCallback callback);

    void setAdListener(AdListener2 listener);

    void loadAd(AdInfo ad, String placementId);

    void show();

    void hide();
}
