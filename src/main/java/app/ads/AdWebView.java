package app.ads;

import android.content.Context;

/** The interstitial's ad web view: a SettingsHost whose page reports to an AdEventListener (AdWebViewClient2). */
public class AdWebView extends SettingsHost implements DisplayedAd {

    public AdWebView(AdWebViewClient2 client, Tracker tracker, Context context) {
        super(client, tracker, context);
    }
}
