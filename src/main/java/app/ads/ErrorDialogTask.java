/*
 * Builds and shows a non-cancelable alert on host.adView, with its title, message and button
 * labels read from host.source settings, and keeps the shown dialog in host.dialog.
 */
package app.ads;

import android.app.AlertDialog;
import android.content.Context;

class ErrorDialogTask implements Runnable {
    final DialogController host;

    ErrorDialogTask(DialogController host) {
        this.host = host;
    }

    @Override
    public void run() {
        // host.adView must be a Context, or the cast throws ClassCastException.
        AlertDialog.Builder builder = new AlertDialog.Builder((Context) host.adView);
        builder.setTitle((CharSequence) host.source.getValue(SettingsRegistry.stringSetting31));
        builder.setMessage((CharSequence) host.source.getValue(SettingsRegistry.stringSetting32));
        builder.setCancelable(false);
        // A null listener leaves the positive button to only dismiss the dialog.
        builder.setPositiveButton((CharSequence) host.source.getValue(SettingsRegistry.positiveButtonLabel), null);
        builder.setNegativeButton((CharSequence) host.source.getValue(SettingsRegistry.stringSetting33), new DialogClickListener2(this));
        host.dialog = builder.show();
    }
}
