/*
 * Dialog click handler that, for any button pressed, dismisses the dialog and then finishes the
 * confirmation activity it was constructed with.
 */
package app.ads;

import android.content.DialogInterface;

import com.applovin.adview.AppLovinConfirmationActivity;

public class ConfirmationClickListener implements DialogInterface.OnClickListener{
    final AppLovinConfirmationActivity activity;

    public ConfirmationClickListener(AppLovinConfirmationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.finish();
    }
}
