/*
 * On creation, reads a CachedAdState and a ZoneAppId from the intent, configures AdColony with
 * them and requests an interstitial. The interstitial's handler calls back into this activity.
 * Events come in through the two launch methods, which record them in EventStore with the state's
 * start and end times, and dispatchAction moves AdRegistry on to its next entity.
 */
package ru.qapi.sdk.modules.adcolony;

import android.app.Activity;
import android.os.Bundle;

import com.adcolony.sdk.AdColony;

import app.ads.AdColonyInterstitialHandler;
import app.ads.AdEvent;
import app.ads.AdRegistry;
import app.ads.CachedAdState;
import app.ads.EventStore;
import app.ads.ZoneAppId;

/** Requests and shows a com.adcolony.sdk interstitial for a step of the graph; reports its events to EventStore. */
public class AdcolonyInterstitialActivity extends Activity {

    public static final String STATE_EXTRA_KEY = "state";
    public static final String ZONE_EXTRA_KEY = "zone";

    private CachedAdState state;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both extras must be present: zone is used at once without a check, and state is used the
        // same way by every later method.
        state = (CachedAdState) getIntent().getSerializableExtra(STATE_EXTRA_KEY);
        ZoneAppId zone = (ZoneAppId) getIntent().getSerializableExtra(ZONE_EXTRA_KEY);
        AdColony.configure(this, zone.appId, zone.zoneId);
        AdColony.requestInterstitial(zone.zoneId, new AdColonyInterstitialHandler(this));
    }

    public void launchAction(AdEvent event) {
        EventStore.getInstance().track(event, null, state.startTime, state.endTime);
    }

    public void launchActionWithCode(AdEvent event, int code) {
        // The code is stored as its decimal text alongside the event.
        EventStore.getInstance().track(event, String.valueOf(code), state.startTime, state.endTime);
    }

    /** Runs the step that follows this one. */
    public void dispatchAction() {
        AdRegistry registry = AdRegistry.getInstance();
        // Looks the entity up by the state's startTime, then loads it with the state's completed
        // flag.
        registry.loadEntity(registry.getEntity(state.startTime), state.completed);
    }
}
