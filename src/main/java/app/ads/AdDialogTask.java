package app.ads;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;

import app.delegate.NativeStrings;

class AdDialogTask implements Runnable {
    final AdController host;

    AdDialogTask(AdController adController) {
        this.host = adController;
    }

    @Override
    public void run() {
        if (host.dialog != null) {
            return;
        }
        if (!(host.adInfo instanceof PromoSettings)) {
            return;
        }
        if (host.adView == null) {
            return;
        }
        PromoSettings promoSettings = (PromoSettings) host.adInfo;
        Context activity = host.context;
        if (!(activity instanceof Activity)) {
            activity = DelayUtil.findActivity(host.adView, host.sdk);
        }
        if (activity instanceof Activity) {

            if (host.container != null) {
                host.container.removeView(host.adView);
            }
            host.dialog = new PromoDialog(promoSettings, host.adView, (Activity) activity, host.sdk);
            host.dialog.setOnDismissListener(new DismissListener(this));
            host.dialog.show();
            return;
        }
        host.logger.log(NativeStrings.ACFKO(""), NativeStrings.ACFKO(""));
        Uri linkUri = promoSettings.getLinkUri2();
        SettingsReader reader = new SettingsReader((CoreSdk) host.sdk);
        if (!(linkUri == null || !reader.isAvailable())) {
            ((AdClickHandler) host.sdk.getSettings()).handleClick(promoSettings, host.zone, host.getContainer(), host, linkUri);
        }
        host.adView.setContent(NativeStrings.ACFKO(""));
    }
}
