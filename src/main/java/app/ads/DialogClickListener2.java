/*
 * Dialog button listener that ignores which button was pressed and passes the owning task's host
 * ad view to the static dismiss helper.
 */
package app.ads;

import android.content.DialogInterface;

import com.applovin.impl.adview.bd;

class DialogClickListener2 implements DialogInterface.OnClickListener {
  final ErrorDialogTask owner;

  DialogClickListener2(final ErrorDialogTask container) {
    this.owner = container;
  }

  @Override
  public void onClick(final DialogInterface dialog, final int which) {
    bd.dismiss(owner.host.adView);
  }
}
