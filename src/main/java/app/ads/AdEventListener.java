package app.ads;

public interface AdEventListener {
    void onAdReady(AdEvent event);

    void onAdClosed(AdEvent event);

    void onAdError(AdEvent event);
}
