/*
 * Checks the client, payload and headers when the task is built, then on run wraps them in a
 * SessionContext. It passes that context with the callback to adSource's config through
 * loadAdWithCallback. Any Throwable during this is logged and reported to the callback as progress
 * code -5001.
 */
package app.ads;

import app.delegate.NativeStrings;

import org.json.JSONObject;

public class SubmitTask extends AdTask implements TaskCallback {
   private final AdListener3 client;
   private final JSONObject payload;
   private final JSONObject headers;
   private final PlaybackListener callback;

   SubmitTask(AdListener3 client, JSONObject payload, JSONObject headers, PlaybackListener callback, AdSource adSource) {
      super(NativeStrings.ACFKO(""), adSource);
      // Each required argument is checked in turn, and the first null one throws before any field
      // is set. The callback is not checked, so it may be null.
      if(client == null) {
         throw new IllegalArgumentException(NativeStrings.ACFKO(""));
      } else if(payload == null) {
         throw new IllegalArgumentException(NativeStrings.ACFKO(""));
      } else if(headers == null) {
         throw new IllegalArgumentException(NativeStrings.ACFKO(""));
      } else {
         this.client = client;
         this.payload = payload;
         this.headers = headers;
         this.callback = callback;
      }
   }

   @Override
   public String getTag() {
      return NativeStrings.ACFKO("");
   }

   @Override
   public void run() {
      try {
         SessionContext session = new SessionContext(this.client, this.payload, this.headers, adSource);
         adSource.getConfig().loadAdWithCallback(session, this.callback);
      } catch (Throwable e) {
         logger.error(tag, NativeStrings.ACFKO(""), e);
         // With a null callback, a failure is only logged and the caller gets no code.
         if(this.callback != null) {
            this.callback.onProgress(-5001);
         }
      }
   }
}
