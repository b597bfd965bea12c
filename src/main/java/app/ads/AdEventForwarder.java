/*
 * Forwards ad load results from an ad source to the session's load listener and keeps an AdDialog
 * in step. The dialog's dismissed flag gates the ready callback and its shown flag gates the
 * failed callback. Each flag is set after its notice is sent, so each notice goes out at most once
 * while its flag stays set.
 */
package app.ads;

class AdEventForwarder implements AdListener2 {
    final AdDialog dialog;
    final AdSession delegate;

    AdEventForwarder(AdDialog dialog, AdSession delegate) {
        this.dialog = dialog;
        this.delegate = delegate;
    }

    @Override
    public void onAdReady(AdInfo adInfo) {
        // The pending hide is cancelled before the dismissed check, so a ready result stops it
        // even when the listener is not told.
        AdDialog.cancelScheduledHide(dialog);
        if (dialog.dismissed) {
            return;
        }
        AdListener2 listener = delegate.getLoadListener();
        if (null != listener) {
            listener.onAdReady(adInfo);
        }
        dialog.dismissed = true;
    }

    @Override
    public void onAdFailed(AdInfo adInfo) {
        // Posts the hide runnable to the activity's UI thread; showing is cleared at the end
        // whether or not the listener was notified.
        dialog.activity.runOnUiThread(dialog.hideRunnable);
        AdListener2 listener = delegate.getLoadListener();
        if (!dialog.shown && null != listener) {
            listener.onAdFailed(adInfo);
            dialog.shown = true;
        }
        delegate.setShowing(false);
    }
}
