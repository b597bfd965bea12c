package app.ads;

import android.content.DialogInterface;

class DialogClickListener implements DialogInterface.OnClickListener {
   final ConfirmDialogTask task;

   DialogClickListener(ConfirmDialogTask task) {
      this.task = task;
   }

   public void onClick(DialogInterface dialog, int which) {
      this.task.owner.callback.proceed();
   }
}
