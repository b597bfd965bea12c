package com.applovin.adview;

import android.app.Activity;

/** The engine's interstitial activity, declared in the manifest; the interstitial work gives it its screen. */
public class AppLovinInterstitialActivity extends Activity {
}
