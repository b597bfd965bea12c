/*
 * Holds an ad source and an ad view, and sends each show or dismiss request to the view's UI
 * thread as its own task object built on this controller. It also reports whether the current
 * dialog is on screen.
 */
package app.ads;

import android.app.AlertDialog;

import com.applovin.impl.adview.bd;

public class DialogController {
    final AdSource source;
    final bd adView;
    /**
     * Never assigned in this class, so it stays null until other code sets it.
     */
    AlertDialog dialog;

    public DialogController(AdSource sourceref, bd adViewref) {
        this.source = sourceref;
        this.adView = adViewref;
    }

    public void showErrorDialog() {
        this.adView.runOnUiThread(new ErrorDialogTask(this));
    }

    public void showConfirmDialog() {
        this.adView.runOnUiThread(new ConfirmDialogTask(this));
    }

    /**
     * Returns false while no dialog has been assigned, otherwise the dialog's own showing state.
     */
    public boolean isDialogShowing() {
        boolean showing = false;
        AlertDialog d = this.dialog;
        if (null != d) {
            showing = this.dialog.isShowing();
        }
        return showing;
    }

    public void dismiss() {
        this.adView.runOnUiThread(new DismissRunnable(this));
    }
}
