package app.ads;

import android.view.View;

/**
 * Forwards clicks to the close button while it is clickable.
 */
class ClickForwarder3 implements View.OnClickListener {
  final AdDialog holder;

  ClickForwarder3(AdDialog variablesHolder) {
    holder = variablesHolder;
  }

  @Override
  public void onClick(View v) {
    if (holder.closeButton.isClickable()) {
      holder.closeButton.performClick();
    }
  }
}
