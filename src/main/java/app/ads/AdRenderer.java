package app.ads;

import android.net.Uri;

/** The engine's ad service (Tracker.getSettings()): loads ads of a size, follows a size, handles a click. */
public interface AdRenderer {
    void load(AdSize size, PlaybackListener listener);

    void addListener(FinishListener listener, AdSize size);

    void removeListener(FinishListener listener, AdSize size);

    void display(AdInfo ad, String postback, AdConfig view, AdController controller, Uri clickUri);

    void handleClick(AdInfo ad, String postback, AdConfig view, AdController controller, Uri clickUri);
}
