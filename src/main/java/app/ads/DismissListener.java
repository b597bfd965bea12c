/*
 * When the dialog is dismissed, calls onDialogDismissed on the host held by the given
 * AdDialogTask.
 */
package app.ads;

import android.content.DialogInterface;

class DismissListener implements DialogInterface.OnDismissListener {

 

    final AdDialogTask host;

    DismissListener(AdDialogTask host) {
        this.host = host;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        host.host.onDialogDismissed();
    }

 

}
