package app.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.melredex.paintred.UnityPlayerActivity;

import java.util.ConcurrentModificationException;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The applovin_interstitial module runs a graph step through the engine's interstitial and hands on. */
@RunWith(RobolectricTestRunner.class)
public class AppLovinStepTest {

    @Test
    public void appLovinStepStartsTheEngineAsksForAnInterstitialAndHandsOn() throws Exception {
        Robolectric.buildActivity(UnityPlayerActivity.class).setup();
        Application app = RuntimeEnvironment.getApplication();
        String config = "{'triggers':{'start':{'ids':[1],'delay':0}},'actions':["
                + "{'id':1,'nextId':2,'delay':0,'action':'applovin_interstitial','parameters':{'sdkKey':'step-key'}},"
                + "{'id':2,'delay':0,'action':'qapi_openurl','parameters':{'url':'http://example.com/next'}}]}";
        AdRegistry.getInstance().setGraph(new PlacementGraph(JsonUtils2.fromJson2(config.replace('\'', '"'), ApiResponse.class)));
        AdRegistry.getInstance().dispatchAction(Condition.START.getValue());
        Intent opened = null;
        for (int i = 0; i < 500 && opened == null; i++) {
            ShadowLooper.idleMainLooper();
            opened = shadowOf(app).getNextStartedActivity();
            if (opened == null) {
                Thread.sleep(10);
            }
        }

        assertEquals("http://example.com/next", opened.getDataString());
        // The module made the engine for the step's key and asked for an interstitial; that load (a FLUID spec) stops in
        // the spec preloader (see README), and the step hands on.
        assertEquals("step-key", Tracker.getInstance().getTag());
        Set<String> events = new HashSet<>();
        for (int i = 0; i < 100 && !events.contains("applovin_interstitial ACTION"); i++) {
            Thread.sleep(10);
            try {
                for (TrackingEvent event : EventStore.getInstance().getEvents()) {
                    events.add(event.actionName + " " + event.eventName);
                }
            } catch (ConcurrentModificationException e) {
                // the next step's events are still being added
            }
        }
        assertTrue(events.toString(), events.contains("applovin_interstitial ACTION"));
    }
}
