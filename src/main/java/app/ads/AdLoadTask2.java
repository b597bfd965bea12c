/*
 * Background task that starts one ad network adapter per run. It waits a delay, looks up the
 * adapter class registered for the request's title and instantiates it reflectively. It then wires
 * the request, debug flag, event store and a registry callback into the adapter and calls
 * initialize with the current activity, or with the application context if there is none. Any
 * throwable in that sequence is caught on the worker thread and stored in the result. On the UI
 * thread a failed result goes back to the registry through the same kind of callback the adapters
 * receive.
 */
package app.ads;

import android.app.Activity;
import android.os.AsyncTask;
import android.util.Log;

import app.delegate.NativeStrings;

public class AdLoadTask2 extends AsyncTask<AdEntity, Void, AdLoadTask2.AdLoadResult> {

   private final int baseDelay;
   private final boolean testMode;

   public final class AdLoadResult {
      public boolean failed = false;
      public Throwable error ;
      public AdEntity request;
   }

   /**
    * The new object for internal usage.
    * @param startEvent the base delay in seconds, added to the request priority.
    * @param test the debug flag handed to each adapter.
    */
   public AdLoadTask2(int startEvent, boolean test) {
      this.baseDelay = startEvent;
      this.testMode = test;
   }

   /**
    * Hands a failed request back to the callback.
    * @param result new loading result.
    */
   protected void deliverResult (AdLoadResult result) {
      // Only failures are delivered from here; on success this task hands nothing on, and the
      // adapter itself calls notifyListener when it has an outcome.
      if (result.error != null) {
         createCallback().onResult(result.request, testMode);
      }
   }

   /**
    * Creates an ad result callback that passes requests to the registry.
    */
   protected AdResultCallback createCallback() {
      // A fresh instance each call, but it only forwards to the registry singleton, so any
      // instance behaves the same.
      return new AdResultCallback() {
         @Override
         public void onResult(AdEntity entity, boolean isTest) {
            AdRegistry.getInstance().loadEntity(entity, isTest);
         }
      };
   }

   @Override
   protected AdLoadResult doInBackground(AdEntity... netWorkers) {
      return loadAd(netWorkers);
   }

   @Override
   protected void onPostExecute(AdLoadResult result) {
      deliverResult (result);
   }

   protected AdLoadResult loadAd(AdEntity... units) {
      
      // Exactly one request is accepted. This check runs outside the try, so a wrong count escapes
      // the background thread instead of becoming a failed result.
      if(units.length != 1)throw new IllegalArgumentException(NativeStrings.lookup(""));
      AdLoadResult result = new AdLoadResult();
      result.request = units[0];

      try{
         startAdapter(result.request);
      } catch(Throwable e) {
         result.failed = true;
         result.error = e;
         AppLog.log (Log.ERROR, this, e);
      }
      
      return result;
   }

   private void startAdapter(AdEntity request) {
      try {
         // With baseDelay 2 and priority 3 the task sleeps 5 s; a zero or negative sum starts at
         // once.
         int delay = baseDelay + request.getPriority();
         if (delay > 0) {
            AppLog.log (Log.DEBUG, this, String.format(
                  NativeStrings.lookup(""), 
                  request.getTitle(), delay));
            Thread.sleep(delay * 1000);
         }

         Class<?> aClass = AdRegistry.getInstance().getActionClass(request.getTitle());
         AbstractAdNetwork adapter = (AbstractAdNetwork) aClass.newInstance();
         // Everything the adapter's send and notify calls read is set before initialize, so
         // callbacks fired during initialization find request, sink and listener in place.
         adapter.setDebugMode(testMode);
         adapter.setRequest(request);
         adapter.setSink(EventStore.getInstance());
         adapter.setListener(createCallback());

         // The current activity is preferred; with none, the adapter initializes with the
         // application context and a debug line records the fallback.
         Activity activity = SdkInitReceiver.getInstance().getActivity();
         if (activity != null) {
            adapter.initialize(activity);
         } else {
            AppLog.log(Log.DEBUG, this,
                  String.format(NativeStrings.lookup(""), request.getTitle()));
            adapter.initialize(SdkInitReceiver.getInstance().getAppContext());
         }
      } catch (Throwable e) {
         // The original throwable leaves unchanged, so loadAd stores the real cause rather than a
         // wrapper.
         throw rethrow (e);
      }
   }


   /**
    * Erasure makes the cast to T a no-op, so a checked throwable can leave a method that declares
    * none. The RuntimeException return type only lets callers write throw.
    */
   private static <T extends Throwable> RuntimeException rethrow(Throwable error)
   throws T {
      throw (T) error; // rely on vacuous cast
   }   
}
