/*
 * Network provider that parses the request data as a MarketConfig, using a custom adapter for
 * MarketMode. It reports success only when a launcher shortcut exists. The shortcut is removed
 * only in PACKAGE mode, though other modes still report success. Any throwable, including one from
 * parsing, becomes a failure carrying its message, followed by notifyListener.
 */
package app.ads;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;

@ProviderInfo(name = "qapi_removefromlauncher")
public class LauncherShortcutRemover extends AbstractAdNetwork {
  @Override
  public void initialize(final Context ctx) {
    final Gson gson = JsonUtils2.createBuilder()
        .registerTypeAdapter(MarketMode.class, new MarketMode.Adapter())
        .create();

    try {
      final MarketConfig model = gson.fromJson(getRequest().getData(), MarketConfig.class);
      if (IconHelper.hasShortcut(ctx)) {
        if (model.mode == MarketMode.PACKAGE) {
          IconHelper.removeShortcut(ctx,
              model.openMarketPackageName, model.openMarketForceBrowser);
        }

        sendStatus(AdEvent.SUCCESS);
      } else {
        sendStatus(AdEvent.FAILURE);
      }
    } catch (final Throwable th) {
      AppLog.log(Log.ERROR, this, th);
      sendStatusMessage(AdEvent.FAILURE, th.getMessage());
      notifyListener();
    }
  }
}
