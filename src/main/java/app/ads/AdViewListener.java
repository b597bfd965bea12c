/*
 * Relays ad lifecycle events to a held view object. Each callback ignores its ad argument, logs a
 * debug line and then calls exactly one method on the view: onEndPageReady, close or showError.
 */
package app.ads;

import com.applovin.impl.adview.bd;

import app.delegate.NativeStrings;

public class AdViewListener implements AdEventListener {
   final bd view;

   public AdViewListener(bd view) {
      this.view = view;
   }

   public void onAdReady(DisplayedAd ad) {
      this.view.logger.debug(NativeStrings.ACFKO(""), NativeStrings.ACFKO(""));
      this.view.onEndPageReady();
   }

   public void onAdClosed(DisplayedAd ad) {
      this.view.logger.debug(NativeStrings.ACFKO(""), NativeStrings.ACFKO(""));
      this.view.close();
   }

   public void onAdError(DisplayedAd ad) {
      this.view.logger.debug(NativeStrings.ACFKO(""), NativeStrings.ACFKO(""));
      this.view.showError();
   }
}
