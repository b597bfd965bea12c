/*
 * Ad-network action that reads a url from its request data, launches an Intent for that Uri and
 * reports START. If building or starting the Intent throws, it logs the error, reports ERROR with
 * the message and notifies the listener.
 */
package app.ads;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import app.delegate.NativeStrings;

@ProviderInfo(name = "qapi_openurl")
public class OpenUrlAction extends AbstractAdNetwork {

    /**
     * Открывает указанный URL через системный Intent.
     * <p>
     * {@inheritDoc}
     */
    @Override
    public void initialize(Context context) {
        UrlConfig config = JsonUtils2.fromJsonElement(this.getRequest().getData(), UrlConfig.class);
        try {
            Intent intent = new Intent(NativeStrings.ACFKO(""), Uri.parse(config.url));
            context.startActivity(intent);
            this.sendStatus(AdEvent.START);
        } catch (Throwable e) {
            AppLog.log(Log.ERROR, this, e);
            this.sendStatusMessage(AdEvent.ERROR, e.getMessage());
            this.notifyListener();
        }
    }
}
