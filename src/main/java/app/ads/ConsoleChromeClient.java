/*
 * Routes WebView console output and JavaScript dialogs to the SDK logger instead of showing them.
 * Console messages are logged at info level with source, line and text. Alert, beforeunload and
 * confirm dialogs are logged as errors and answered at once, so page scripts never wait for user
 * input.
 */
package app.ads;

import android.webkit.ConsoleMessage;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import app.delegate.NativeStrings;

class ConsoleChromeClient extends WebChromeClient {
   private final Logger logger;

   public ConsoleChromeClient(SdkContext sdk) {
      this.logger = sdk.getLogger();
   }

   @Override
   public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
      String text = consoleMessage.sourceId() + NativeStrings.decode("") + consoleMessage.lineNumber() + NativeStrings.decode("") + consoleMessage.message();
      this.logger.info(NativeStrings.decode(""), text);
      // Returning true marks the message as handled, so WebView does not log it again itself.
      return true;
   }

   /**
    * Matches the deprecated three-argument WebChromeClient callback; it logs the line and message
    * at error level and leaves out sourceId.
    */
   public void onConsoleMessage(String message, int lineNumber, String sourceId) {
      Logger log = this.logger;
      String tag = NativeStrings.decode("");
      StringBuilder text = (new StringBuilder()).append(NativeStrings.decode("")).append(lineNumber).append(NativeStrings.decode("")).append(message);
      log.error(tag, text.toString());
   }

   public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
      Logger log = this.logger;
      String tag = NativeStrings.decode("");
      String text = NativeStrings.decode("") + message;
      log.error(tag, text);
      // confirm dismisses the alert, and returning true tells WebView that the dialog was handled
      // here.
      result.confirm();
      return true;
   }

   public boolean onJsBeforeUnload(WebView view, String url, String message, JsResult result) {
      Logger log = this.logger;
      String tag = NativeStrings.decode("");
      String text = NativeStrings.decode("") + message;
      log.error(tag, text);
      // confirm lets the page's unload go ahead without asking the user.
      result.confirm();
      return true;
   }

   public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
      Logger log = this.logger;
      String tag = NativeStrings.decode("");
      String text = NativeStrings.decode("") + message;
      log.error(tag, text);
      // cancel makes the page's confirm() call return false.
      result.cancel();
      return true;
   }
}
