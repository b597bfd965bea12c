package app.ads;

import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.delegate.NativeStrings;

/**
 * The banner web view's client: tells the controller when the ad's page is up, runs the page's commands
 * (expand, collapse, close) and opens any other link as the ad's click.
 */
class AdWebViewClient extends WebViewClient {

    private final AdController controller;
    private final Logger logger;

    AdWebViewClient(AdController controller, Tracker tracker) {
        this.controller = controller;
        this.logger = tracker.getLogger();
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        controller.onWebViewAttached(view);
    }

    @SuppressWarnings("deprecation")
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (url == null) {
            return false;
        }
        Uri uri = Uri.parse(url);
        logger.info(NativeStrings.decode(""), NativeStrings.decode("") + url);
        if (NativeStrings.decode("").equalsIgnoreCase(uri.getScheme())
                && NativeStrings.decode("").equalsIgnoreCase(uri.getHost())) {
            String command = uri.getPath();
            if (NativeStrings.decode("").equals(command)) {
                controller.dispatchDismiss();
            } else if (NativeStrings.decode("").equals(command)) {
                controller.dismissDialog();
            } else if (NativeStrings.decode("").equals(command)) {
                controller.retryLoad();
            } else {
                logger.warn(NativeStrings.decode(""), NativeStrings.decode("") + url);
            }
        } else {
            controller.showWithUri(controller.currentAd, controller.getContainer(), uri);
        }
        return true;
    }
}
