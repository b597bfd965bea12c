/*
 * Callbacks for an ad's lifecycle: ready, shown, failed with info and message, clicked, closed and
 * rewarded.
 */
package app.ads;

public interface AdEventListener2 {

    void onReady();

    void onShown(AdListener2 listener);

    void onFailed(AdInfo loadErrorInfo, String message);

    void onClick(EventCallback callback);

    void onClose(PlaybackListener listener);

    void onReward(EventTracker listener);
}
