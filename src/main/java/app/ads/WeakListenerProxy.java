/*
 * Forwards playback events and completion to an AdController without keeping it alive. Each
 * callback looks the controller up again and stops there once it has been collected. An event that
 * arrives after collection makes the proxy remove itself from the renderer's listeners for that
 * ad's size and log verbosely; completion after collection only logs.
 */
package app.ads;

import app.delegate.NativeStrings;

import java.lang.ref.WeakReference;

/**
 * A wrapper around error and complete callbacks. Holds only a weak reference
 * to the {@link AdController}.
 */
class WeakListenerProxy implements PlaybackListener, FinishListener {

   private final WeakReference listenerRef;
   private final Logger tracker;
   private final AdRenderer reporter;

   /**
    * Both arguments are required; the logger and renderer are read from the tracker once, here.
    */
   WeakListenerProxy(AdController listener, Tracker params) {
      if (listener == null) {
         throw new IllegalArgumentException(NativeStrings.lookup(""));
      }
      if (params == null) {
         throw new IllegalArgumentException(NativeStrings.lookup(""));
      }

      this.listenerRef = new WeakReference(listener);
      this.tracker = params.getLogger();
      this.reporter = params.getSettings();
   }

   @Override
   public void onEvent(AdInfo ad) {
      AdController listener = ((AdController) this.listenerRef.get());
      if (listener != null) {
         listener.dispatchResult(ad);
      } else {
         this.reporter.removeListener(this, ad.getAd());
         this.tracker.verbose(NativeStrings.lookup(""),
               NativeStrings.lookup(""));
      }
   }

   /**
    * The progress percent is passed to dispatchFailure; once the controller is gone it is dropped
    * without logging.
    */
   @Override
   public void onProgress(int percent) {
      AdController listener = ((AdController) this.listenerRef.get());
      if (listener != null) {
         listener.dispatchFailure(percent);
      }
   }

   @Override
   public void onFinish(AdInfo ad) {
      AdController listener = ((AdController) this.listenerRef.get());
      if (listener != null) {
         listener.dispatchResult(ad);
      } else {
         this.tracker.verbose(NativeStrings.lookup(""),
               NativeStrings.lookup(""));
      }
   }

   @Override
   public String toString() {
      return NativeStrings.lookup("") + hashCode() + NativeStrings.lookup("");
   }
}
