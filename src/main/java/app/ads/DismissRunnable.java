/*
 * When run, dismisses the owner's current dialog, or does nothing if the owner has none.
 */
package app.ads;

class DismissRunnable implements Runnable {
    final DialogController owner;

    DismissRunnable(DialogController ownerObj) {
        owner = ownerObj;
    }

    @Override
    public void run() {
        if (owner.dialog != null) {
            owner.dialog.dismiss();
        }
    }

}
