/*
 * Click handler that dismisses the given AdDialog whenever the view it is attached to is clicked.
 */
package app.ads;

import android.view.View;

class DismissClickListener implements View.OnClickListener {
    final AdDialog dialog;

    DismissClickListener(AdDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
