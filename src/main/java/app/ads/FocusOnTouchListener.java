/*
 * Touch listener that moves focus to a view when it is touched, for views that do not already have
 * focus.
 */
package app.ads;

import android.view.MotionEvent;
import android.view.View;

class FocusOnTouchListener implements View.OnTouchListener {
    final SettingsHost host;

    FocusOnTouchListener(SettingsHost host) {
        this.host = host;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        if (!view.hasFocus()) {
            view.requestFocus();
        }
        // Returning false leaves the event unconsumed, so the view still handles the touch as
        // usual, such as a click.
        return false;
    }
}
