package app.ads;

import android.content.Context;
import android.content.Intent;

import ru.qapi.sdk.modules.unity.UnityInterstitialActivity;

/** Module: shows a com.unity3d.ads interstitial in UnityInterstitialActivity. */
@ProviderInfo(name = "unity_interstitial")
public class UnityInterstitialLauncher extends AbstractAdNetwork {

    @Override
    public void initialize(Context context) {
        PlacementInfo placement = JsonUtils2.fromJsonElement(getRequest().getData(), PlacementInfo.class);
        Intent intent = new Intent(context.getApplicationContext(), UnityInterstitialActivity.class);
        intent.putExtra(UnityInterstitialActivity.STATE_EXTRA_KEY, new CachedAdState(getRequest(), isDebugMode()));
        intent.putExtra(UnityInterstitialActivity.GAME_EXTRA_KEY, placement.appId);
        intent.putExtra(UnityInterstitialActivity.PLACEMENT_EXTRA_KEY, placement.placementId);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.getApplicationContext().startActivity(intent);
    }
}
