/*
 * Runnable that dismisses an AdDialog and does not let errors escape. Any Throwable from dismiss
 * is caught and sent to the dialog's logger when one is set; otherwise it is dropped.
 */
package app.ads;

import app.delegate.NativeStrings;

class DismissTask implements Runnable {
    final AdDialog dialog;

    DismissTask(AdDialog dialog) {
        this.dialog = dialog;
    }

    public void run() {
        try {
            dialog.dismiss();
        } catch (Throwable t) {
            if (dialog.logger != null) {
                dialog.logger.error(
                        NativeStrings.ACFKO(""),
                        NativeStrings.ACFKO(""),
                        t);
            }
        }
    }
}
