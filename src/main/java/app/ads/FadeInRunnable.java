/*
 * Shows the dialog's close button, raises it above its siblings, and fades it once from
 * transparent to opaque over the duration read from the ad spec. Any throwable in these steps
 * dismisses the whole dialog instead.
 */
package app.ads;

import android.view.View;
import android.view.animation.AlphaAnimation;

class FadeInRunnable implements Runnable {
  final AdDialog holder;

  FadeInRunnable(AdDialog variablesHolder) {
    this.holder = variablesHolder;
  }

  @Override
  public void run() {
    try {
      this.holder.closeButton.setVisibility(View.VISIBLE);
      this.holder.closeButton.bringToFront();

      final SettingsReader settingsReader = new SettingsReader(this.holder.adSpec);
      final AlphaAnimation animation = new AlphaAnimation(0, 1);
      animation.setDuration(settingsReader.getFadeDuration());
      animation.setRepeatCount(0);
      this.holder.closeButton.startAnimation(animation);
    } catch (Throwable t) {
      this.holder.dismiss();
    }
  }
}
