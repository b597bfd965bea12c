package app.ads;

import com.applovin.impl.adview.bd;

import app.delegate.NativeStrings;

public class AdViewListener implements AdEventListener {
   final bd view;

   public AdViewListener(bd view) {
      this.view = view;
   }

   public void onAdReady(DisplayedAd ad) {
      this.view.ImBaQm.debug(NativeStrings.ACFKO(""), NativeStrings.ACFKO(""));
      this.view.d0oY9();
   }

   public void onAdClosed(DisplayedAd ad) {
      this.view.ImBaQm.debug(NativeStrings.ACFKO(""), NativeStrings.ACFKO(""));
      this.view.ueReVB();
   }

   public void onAdError(DisplayedAd ad) {
      this.view.ImBaQm.debug(NativeStrings.ACFKO(""), NativeStrings.ACFKO(""));
      this.view.ImBaQm();
   }
}
