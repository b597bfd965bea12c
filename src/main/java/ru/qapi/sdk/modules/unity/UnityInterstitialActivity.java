/*
 * Initialises Unity Ads with the game id from the intent and a UnityInterstitialListener tied to
 * this activity, then at once asks to show the intent's placement. The listener reports through
 * sendEvent, which records events in EventStore with the state's start and end times, and finishAd
 * moves AdRegistry on to its next entity.
 */
package ru.qapi.sdk.modules.unity;

import android.app.Activity;
import android.os.Bundle;

import com.unity3d.ads.UnityAds;

import app.ads.AdEvent;
import app.ads.AdRegistry;
import app.ads.CachedAdState;
import app.ads.EventStore;
import app.ads.UnityInterstitialListener;

/** Shows a com.unity3d.ads interstitial for a step of the graph; reports its events to EventStore. */
public class UnityInterstitialActivity extends Activity {

    public static final String STATE_EXTRA_KEY = "state";
    public static final String GAME_EXTRA_KEY = "game";
    public static final String PLACEMENT_EXTRA_KEY = "placement";

    private CachedAdState state;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The state extra must be present, because state is read unchecked here and in every later
        // method.
        state = (CachedAdState) getIntent().getSerializableExtra(STATE_EXTRA_KEY);
        UnityAds.initialize(this, getIntent().getStringExtra(GAME_EXTRA_KEY), new UnityInterstitialListener(this),
                state.completed);
        UnityAds.show(this, getIntent().getStringExtra(PLACEMENT_EXTRA_KEY));
    }

    public void sendEvent(AdEvent event) {
        // A null message is recorded when the event carries no text.
        sendEvent(event, null);
    }

    public void sendEvent(AdEvent event, String message) {
        EventStore.getInstance().track(event, message, state.startTime, state.endTime);
    }

    /** Runs the step that follows this one. */
    public void finishAd() {
        AdRegistry registry = AdRegistry.getInstance();
        // Looks the entity up by the state's startTime, then loads it with the completed flag,
        // just as the AdColony activity does.
        registry.loadEntity(registry.getEntity(state.startTime), state.completed);
    }
}
