package us.telmemex.sdk.ads;

import android.app.Activity;

import org.json.JSONObject;

// An interstitial of one network; the network's adapter implements it.
public interface Ad {

    boolean supports(JSONObject settings);

    void configure(JSONObject settings);

    AdNetwork getNetwork();

    boolean isAvailableOffline();

    boolean isLoaded();

    void setLoadListener(AdResultListener listener);

    void load(Activity activity);

    void setShowListener(AdEventListener listener);

    void show(Activity activity);
}
