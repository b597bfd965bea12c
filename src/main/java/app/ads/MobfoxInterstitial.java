package app.ads;

import android.content.Context;
import android.util.Log;

import app.delegate.NativeStrings;

@ProviderInfo(name = "mobfox_interstitial")
public class MobfoxInterstitial extends BaseAdProvider {

    @Override
    public void initialize(Context context) {

        AppLog.log(Log.WARN, this, NativeStrings.decode(""));
        setEvent(AdEvent.ERROR);
        notifyListener();

    }
}
