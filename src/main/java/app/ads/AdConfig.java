package app.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

/** The ad view: a layout holding the ad's web view, run by its AdController. */
public class AdConfig extends RelativeLayout {

    private AdViewController controller;

    public AdConfig(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(null, null, context, attrs);
    }

    public AdConfig(AdSize size, Context context) {
        this(null, size, context);
    }

    public AdConfig(Tracker tracker, AdSize size, Context context) {
        super(context);
        init(size, tracker, context, null);
    }

    private void init(AdSize size, Tracker tracker, Context context, AttributeSet attrs) {
        if (!isInEditMode()) {
            controller = new AdController();
            controller.initialize(this, context, size, tracker, attrs);
        }
    }

    public AdViewController getAdViewController() {
        return controller;
    }

    public AdSize getSize() {
        return controller != null ? controller.getState() : null;
    }

    /** Asks the server for the next ad and shows it. */
    public void loadNextAd() {
        if (controller != null) {
            controller.destroy();
        }
    }

    /** Shows the given ad. */
    public void renderAd(AdInfo ad, String placement) {
        if (controller != null) {
            controller.loadAd(ad, placement);
        }
    }

    public void pause() {
        if (controller != null) {
            ((AdController) controller).pause();
        }
    }

    public void resume() {
        if (controller != null) {
            ((AdController) controller).onResume();
        }
    }

    /** Tears the ad's web view down. */
    public void release() {
        if (controller != null) {
            controller.show();
        }
    }

    public void setAutoDestroy(boolean autoDestroy) {
        if (controller != null) {
            controller.setMuted(autoDestroy);
        }
    }

    public void setAdDisplayListener(AdListener2 listener) {
        if (controller != null) {
            controller.setAdListener(listener);
        }
    }

    public void setAdClickListener(EventCallback listener) {
        if (controller != null) {
            controller.setEventListener(listener);
        }
    }

    public void setAdVideoPlaybackListener(EventTracker listener) {
        if (controller != null) {
            controller.applySettings(listener);
        }
    }

    public void setAdLoadListener(PlaybackListener listener) {
        if (controller != null) {
            controller.setTrackingListener(listener);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (controller != null) {
            controller.hide();
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (controller != null) {
            controller.setRefreshInterval(visibility);
        }
    }
}
