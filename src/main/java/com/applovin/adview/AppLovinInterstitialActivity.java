package com.applovin.adview;

import com.applovin.impl.adview.bd;

/** The engine's interstitial activity, declared in the manifest: the interstitial (bd) shows the session's ad. */
public class AppLovinInterstitialActivity extends bd {
}
