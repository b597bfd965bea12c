/*
 * Dialog button handler that, for any button pressed, passes the task owner's ad view to the
 * static bd.dismiss call.
 */
package app.ads;

import android.content.DialogInterface;

import com.applovin.impl.adview.bd;

class DialogClickListener implements DialogInterface.OnClickListener {
   final ConfirmDialogTask task;

   DialogClickListener(ConfirmDialogTask task) {
      this.task = task;
   }

   public void onClick(DialogInterface dialog, int which) {
      bd.dismiss(this.task.owner.adView);
   }
}
