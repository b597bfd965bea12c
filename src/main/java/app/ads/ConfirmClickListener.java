package app.ads;

import android.content.DialogInterface;

/** "Keep watching" on the rewarded ad's close question: the dialog goes, the ad stays. */
class ConfirmClickListener implements DialogInterface.OnClickListener {
    final ConfirmDialogTask task;

    ConfirmClickListener(ConfirmDialogTask task) {
        this.task = task;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
