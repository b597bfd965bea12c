/*
 * Wraps PromoDialog.dismiss in a Runnable so it can be handed to whatever runs tasks.
 */
package app.ads;

class DismissTask3 implements Runnable {

    final PromoDialog dialog;

    DismissTask3(PromoDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void run() {
        dialog.dismiss();
    }
}
