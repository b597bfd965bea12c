/*
 * Network adapter registered as mobfox_interstitial whose initialize only logs a warning, reports
 * AdEvent.ERROR and notifies the listener.
 */
package app.ads;

import android.content.Context;
import android.util.Log;

import app.delegate.NativeStrings;

@ProviderInfo(name = "mobfox_interstitial")
public class MobfoxInterstitial extends AbstractAdNetwork {

    @Override
    public void initialize(Context context) {

        AppLog.log(Log.WARN, this, NativeStrings.decode(""));
        sendStatus(AdEvent.ERROR);
        notifyListener();

    }
}
