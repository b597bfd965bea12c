/*
 * Base for ad network adapters. It holds the request being served, the result callback, an event
 * sink and a debug flag, and turns each status report into a call on the sink. Callers set the
 * request, sink and listener before a subclass's initialize runs, because the send methods read
 * the request's timestamp and id and sendEvent calls the sink directly. Every send variant ends in
 * sendEvent, which returns this so calls can chain. When the subclass has an outcome,
 * notifyListener hands the request and debug flag to the callback.
 */
package app.ads;

import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

public abstract class AbstractAdNetwork implements Resolver, Initializer {
   private AdEntity request;
   private AdResultCallback listener;
   private Resolver sink;
   private boolean debugMode;

   // Resolving an event forwards it to the sink.
   @Override
   public Object resolve(@NonNull AdEvent status, String custom, Long localTs, Long externalTs) {
      return sendEvent(status, custom, localTs, externalTs);
   }

   public boolean isDebugMode() {
      return this.debugMode;
   }

   public void setDebugMode(boolean debugMode) {
      this.debugMode = debugMode;
   }

   public AdEntity getRequest() {
      return request;
   }

   public void setRequest(@NonNull AdEntity request) {
      this.request = request;
   }

   public AdResultCallback getListener() {
      return listener;
   }

   public void setListener(@NonNull AdResultCallback listener) {
      this.listener = listener;
   }

   public Resolver getSink() {
      return this.sink;
   }

   public void setSink(@NonNull Resolver sink) {
      this.sink = sink;
   }

   /**
    * Needs setListener called first. The callback gets the same request this adapter was given,
    * together with the current debug flag.
    */
   public void notifyListener() {
      AdResultCallback dispatcher = getListener();
      dispatcher.onResult(getRequest(), isDebugMode());
   }

   /**
    * Posting with zero delay queues r on the main looper, so it runs later on the UI thread even
    * when called from that thread, never inline.
    */
   protected void runOnMainThread(Runnable r) {
      Handler mainHandler = new Handler(Looper.getMainLooper());
      mainHandler.postDelayed(r, 0);
   }

   public AbstractAdNetwork sendStatus(@NonNull AdEvent status) {
      return sendStatusMessage(status, (String)null);
   }
   
   public AbstractAdNetwork sendStatusCode(@NonNull AdEvent status,int code) {
      return sendStatusMessage(status, String.valueOf(code));
   }

   public AbstractAdNetwork sendStatusMessage(@NonNull AdEvent status,
         @Nullable String message) {
      // The request's timestamp fills the local slot and its id fills the external slot, so a
      // request must be set before any status is sent.
      return sendEvent(status, message, getRequest().getTimestamp(), getRequest().getId());
   }

   /**
    * Passes an event to the sink. The other send methods end here.
    * 
    * @param status the event type for tracking.
    * @param message the event message optional in event.
    * @return this adapter.
    */
   public AbstractAdNetwork sendEvent(@NonNull AdEvent status,
            String message,
            Long localTs,
            Long externalTs) {
      getSink().resolve(status, message, localTs, externalTs);
      return this;
   }
}
