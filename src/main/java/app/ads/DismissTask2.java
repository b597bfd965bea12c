/*
 * Runnable that dismisses the held promo dialog whenever it is run.
 */
package app.ads;

class DismissTask2 implements Runnable {
    final PromoDialog dialog;

    DismissTask2(PromoDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void run() {
        dialog.dismiss();
    }
}
