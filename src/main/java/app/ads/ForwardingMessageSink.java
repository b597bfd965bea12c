/*
 * Wraps an optional MessageSink. Each message is first logged through the loader's SDK logger and
 * then passed to the wrapped listener, if one was given.
 */
package app.ads;

import app.delegate.NativeStrings;

class ForwardingMessageSink implements MessageSink {
   final AdLoader captchaLoader;
   final MessageSink listener;

   ForwardingMessageSink(AdLoader loader, MessageSink listener) {
      this.captchaLoader = loader;
      this.listener = listener;
   }

   /**
    * The coded variant logs at critical level and forwards through onError rather than onMessage,
    * so the listener receives it as an error.
    */
   public void onMessage(String message, int code) {
       StringBuilder text = new StringBuilder();
       this.captchaLoader.sdk.getLogger().critical(NativeStrings.ACFKO(""), text.append(NativeStrings.ACFKO("")).append(code).append(NativeStrings.ACFKO("")).append(message).toString());

       if (this.listener != null) {
           this.listener.onError(message, code);
       }
   }

   public void onMessage(String message) {
       StringBuilder text = new StringBuilder();

       this.captchaLoader.sdk.getLogger().debug(NativeStrings.ACFKO(""), text.append(NativeStrings.ACFKO("")).append(message).toString());

       // A null listener makes both methods log-only.
       if (this.listener != null) {
           this.listener.onMessage(message);
       }
    }
}
