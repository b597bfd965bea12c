package app.ads;

/** What the dialog and the interstitial read of an ad to show it. */
public interface AdResult extends AdInfo {
    boolean needsHardwareAcceleration();

    /** The close button's style. */
    Alignment getContent();

    /** Seconds before the close button shows. */
    float getCloseDelay();
}
