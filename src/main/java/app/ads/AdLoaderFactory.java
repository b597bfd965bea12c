/*
 * Hands out one shared AdSession and rebuilds it when the cached one was collected, is no longer
 * active, or was built for a different context. The session and its context are both held weakly
 * and replaced together under one lock. A null Tracker is replaced by the context's shared
 * instance.
 */
package app.ads;

import android.content.Context;

import app.delegate.NativeStrings;

import java.lang.ref.WeakReference;

public class AdLoaderFactory implements ViewFactory {

   private static final Object lock = new Object();
   private static WeakReference nowAdLoader = new WeakReference(null);
   private static WeakReference lastCtxRef = new WeakReference(null);
   @Override
   public AdEventListener2 create(Tracker params, Context ctx) {
      Tracker trkr = (params != null) ?
            params : Tracker.getInstance (ctx);

      synchronized (lock) {
         AdSession loader = (AdSession) nowAdLoader.get();
         // reuse the cached session only while it is active and bound to the same context
         if (loader == null || !loader.isActive () ||
               lastCtxRef.get() != ctx) {
            loader = new AdSession (trkr, ctx);
            nowAdLoader = new WeakReference(loader);
            lastCtxRef = new WeakReference(ctx);
         } else {
            trkr.getLogger().debug(NativeStrings.lookup(""),
                  NativeStrings.lookup(""));
         }
         return loader;
      }
   }
}
