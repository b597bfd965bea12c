/*
 * Adapter that reads a slot id from the request data, builds an interstitial ad for that slot, and
 * reports the ad's listener callbacks to the event sink. The ad is shown as soon as it loads.
 * No-ad and load failures also call notifyListener, while clicks, dismissals and displays only
 * send events. Video completion is ignored.
 */
package app.ads;

import android.content.Context;
import android.util.Log;

import com.my.target.ads.InterstitialAd;

import app.delegate.NativeStrings;

@ProviderInfo(name = "mytarget_interstitial")
public class MyTargetInterstitialAdapter  extends AbstractAdNetwork {

   @Override
   public void initialize(Context context) {
      SlotInfo data = JsonUtils2.fromJsonElement(getRequest().getData(), SlotInfo.class);
      final InterstitialAd ad = new InterstitialAd(data.slotId, context);
      ad.setListener(new InterstitialAd.InterstitialAdListener() {
         @Override
         public void onLoad(InterstitialAd ad) {
            ad.showDialog();
         }
         @Override
         public void onNoAd(String reason, InterstitialAd ad) {
            AppLog.log (Log.DEBUG, this, 
                        NativeStrings.lookup("")
                        + reason);
            sendStatus(AdEvent.NO_AD);
            notifyListener ();
         }
         @Override
         public void onClick(InterstitialAd ad) {
            sendStatus(AdEvent.CLICK);
         }
         @Override
         public void onDismiss(InterstitialAd ad) {
            sendStatus(AdEvent.DISMISS);
         }
         @Override
         public void onVideoCompleted(InterstitialAd ad) {
            //Do nothing
         }
         @Override
         public void onDisplay(InterstitialAd ad) {
            sendStatus(AdEvent.SHOWN);
         }
      });
      
      // load runs on the main thread. If it throws, the adapter sends FAILED with the throwable's
      // message and notifies the listener, because no listener callback will follow.
      runOnMainThread(new Runnable() {
         @Override
         public void run() {
            try {
               ad.load();
            } catch(Throwable t){
               AppLog.log (Log.ERROR, this, t);
               sendStatusMessage(AdEvent.FAILED, t.getMessage ());
               notifyListener ();
            }
         }
      });
   }
   
}
