/*
 * Builds and shows a confirmation dialog whose title, message and button labels come from the
 * owner's settings source, then stores the shown dialog on the owner.
 */
package app.ads;

import android.app.AlertDialog;
import android.content.Context;

class ConfirmDialogTask implements Runnable {
    final DialogController owner;

    ConfirmDialogTask(DialogController dialogController) {
        owner = dialogController;
    }

    @Override
    public void run() {
        // The ad view is cast to Context to serve as the dialog's context.
        AlertDialog.Builder builder = new AlertDialog.Builder((Context) (Object) owner.adView);
        builder.setTitle((CharSequence) owner.source.getSetting(SettingsRegistry.stringSetting27));
        builder.setMessage((CharSequence) owner.source.getSetting(SettingsRegistry.stringSetting28));
        // Back presses cannot dismiss it, so only the two buttons close it.
        builder.setCancelable(false);
        builder.setPositiveButton((CharSequence) owner.source.getSetting(SettingsRegistry.stringSetting30), new ConfirmClickListener(this));
        builder.setNegativeButton((CharSequence) owner.source.getSetting(SettingsRegistry.stringSetting29), new DialogClickListener(this));
        owner.dialog = builder.show();
    }
}
