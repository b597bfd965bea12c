package app.ads;

/** Closes the promo dialog itself (PromoDialog.dismiss() posts this on the UI thread). */
class DismissOnUiTask implements Runnable {
    final PromoDialog dialog;

    DismissOnUiTask(PromoDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void run() {
        PromoDialog.superDismiss(dialog);
    }
}
