package app.ads;

import android.content.Context;

/** The banner's ad web view (a SettingsHost). */
class WebHost extends SettingsHost {

    WebHost(android.webkit.WebViewClient client, Tracker tracker, Context context) {
        super(client, tracker, context);
    }
}
