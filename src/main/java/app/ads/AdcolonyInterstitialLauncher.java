/*
 * Starts an interstitial by launching AdcolonyInterstitialActivity. initialize() parses the
 * request data into a ZoneAppId and wraps the request and debug flag in a CachedAdState. It then
 * passes both to the activity as intent extras.
 */
package app.ads;

import android.content.Context;
import android.content.Intent;

import ru.qapi.sdk.modules.adcolony.AdcolonyInterstitialActivity;

@ProviderInfo(name = "adcolony_interstitial")
public class AdcolonyInterstitialLauncher extends AbstractAdNetwork {

    @Override
    public void initialize(Context context) {
        ZoneAppId zoneAppId = JsonUtils2.fromJsonElement(getRequest().getData(), ZoneAppId.class);
        CachedAdState adState = new CachedAdState(getRequest(), isDebugMode());
        Intent intent = new Intent(context.getApplicationContext(), AdcolonyInterstitialActivity.class);
        intent.putExtra(AdcolonyInterstitialActivity.STATE_EXTRA_KEY, adState);
        intent.putExtra(AdcolonyInterstitialActivity.ZONE_EXTRA_KEY, zoneAppId);
        // NEW_TASK is required because the activity is started from the application context rather
        // than from an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.getApplicationContext().startActivity(intent);
    }
}
