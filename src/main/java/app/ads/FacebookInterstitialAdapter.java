/*
 * Loads and shows a com.facebook.ads interstitial for a provider tagged by its ProviderInfo name.
 * initialize reads a PlacementConfig from the request data and registers each listed test device
 * with AdSettings. It then creates an InterstitialAd for the placement id, attaches a listener and
 * starts the load on the main thread. The listener shows the ad as soon as it loads and turns each
 * SDK callback into an AdEvent status. Error paths also call notifyListener.
 */
package app.ads;

import android.content.Context;
import android.util.Log;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSettings;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

import app.delegate.NativeStrings;

import java.util.Locale;

@ProviderInfo(name = "facebook_interstitial")
public class FacebookInterstitialAdapter extends AbstractAdNetwork {

    @Override
    public void initialize(Context context) {
        PlacementConfig config = JsonUtils2.fromJsonElement(getRequest().getData(), PlacementConfig.class);
        if (config.testDevices != null) {
            String DeviceSplitter = NativeStrings.decode("");
            // The test device ids arrive as one string split on a regex separator; empty pieces,
            // such as those from two adjacent separators, fail the length check and are skipped.
            for (String device : config.testDevices.split(DeviceSplitter)) {
                if (device.length() >= 1) {
                    AppLog.log(Log.INFO, this, NativeStrings.decode("") + device);
                    AdSettings.addTestDevice(device);
                }
            }
        }
        // Instantiate an InterstitialAd object.
        final InterstitialAd interstitialAd = new InterstitialAd(context, config.placementId);
        InterstitialAdListener listener = new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                // Interstitial ad displayed callback
                AppLog.log(Log.DEBUG, this, NativeStrings.decode(""));
                sendStatus(AdEvent.DISPLAYED);
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Interstitial dismissed callback
                AppLog.log(Log.DEBUG, this, NativeStrings.decode(""));
                sendStatus(AdEvent.DISMISSED);
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Ad error callback
                if (adError.getErrorCode() == AdError.NO_FILL_ERROR_CODE) {
                    AppLog.log(Log.DEBUG, this,
                            String.format(Locale.getDefault(),
                                    NativeStrings.decode(""),
                                    adError.getErrorCode(),
                                    adError.getErrorMessage()));
                    sendStatus(AdEvent.NO_FILL);
                } else {
                    AppLog.log(Log.WARN, this, String.format(Locale.getDefault(), NativeStrings.decode(""),
                            adError.getErrorCode(),
                            adError.getErrorMessage()));
                    sendStatusCode(AdEvent.ERROR, adError.getErrorCode());
                }
                notifyListener();
            }

            // The ad is shown straight from this callback, so a successful load leads to display
            // with no separate show step from the caller.
            @Override
            public void onAdLoaded(Ad ad) {
                // Ad loaded callback
                AppLog.log(Log.DEBUG, this, NativeStrings.decode(""));
                // Show the ad
                interstitialAd.show();
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
                AppLog.log(Log.DEBUG, this, NativeStrings.decode(""));
                sendStatus(AdEvent.CLICKED);
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
                AppLog.log(Log.DEBUG, this, NativeStrings.decode(""));
                sendStatus(AdEvent.IMPRESSION);
            }
        };
        // The listener is attached before the load is posted, so callbacks from loadAd reach it.
        interstitialAd.setAdListener(listener);

        // loadAd runs on the main thread. Anything it throws is logged, sent as ERROR with the
        // message and followed by notifyListener, matching the onError path.
        runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        interstitialAd.loadAd();
                    } catch (Throwable t) {
                        AppLog.log(Log.ERROR, this, t);
                        sendStatusMessage(AdEvent.ERROR, t.getMessage());
                        notifyListener();
                    }
                }
        });
    }
}
