/*
 * Shows the controller's promo content in a dialog when the current ad is a promo and a web host
 * exists. It needs an Activity, taken from the controller's context or looked up from the web
 * host. Without one, it logs, may pass the link to the settings' click handler, and replaces the
 * web host content.
 */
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
        // A dialog that is already held stops the task, so runs never stack a second dialog.
        if (host.promoDialog != null) {
            return;
        }
        if (!(host.currentAd instanceof PromoSettings)) {
            return;
        }
        if (host.webHost == null) {
            return;
        }
        PromoSettings promoSettings = (PromoSettings) host.currentAd;
        Context activity = host.context;
        if (!(activity instanceof Activity)) {
            activity = DelayUtil.findActivity(host.webHost, host.tracker);
        }
        if (activity instanceof Activity) {

            // Detaches the web host from the container before handing it to the dialog.
            if (host.container != null) {
                host.container.removeView(host.webHost);
            }
            host.promoDialog = new PromoDialog(promoSettings, host.webHost, (Activity) activity, host.tracker);
            host.promoDialog.setOnDismissListener(new DismissListener(this));
            host.promoDialog.show();
            return;
        }
        host.logger.log(NativeStrings.ACFKO(""), NativeStrings.ACFKO(""));
        Uri linkUri = promoSettings.getLinkUri2();
        SettingsReader reader = new SettingsReader(host.tracker);
        // The click is handled only when a link exists and the reader reports it is available.
        if (!(linkUri == null || !reader.isAvailable())) {
            host.tracker.getSettings().handleClick(promoSettings, host.placement, host.getContainer(), host, linkUri);
        }
        host.webHost.setContent(NativeStrings.ACFKO(""));
    }
}
