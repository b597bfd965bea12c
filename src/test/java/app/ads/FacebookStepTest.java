package app.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.melredex.paintred.UnityPlayerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.HashSet;
import java.util.Set;

/** The com.facebook.ads module runs a graph step through InterstitialAd; its failure hands on to the next step. */
@RunWith(RobolectricTestRunner.class)
public class FacebookStepTest {

    @Test
    public void facebookStepRunsThroughTheInterstitialAndHandsOn() throws Exception {
        Robolectric.buildActivity(UnityPlayerActivity.class).setup();
        Application app = RuntimeEnvironment.getApplication();
        String config = "{'triggers':{'start':{'ids':[1],'delay':0}},'actions':["
                + "{'id':1,'nextId':2,'delay':0,'action':'facebook_interstitial','parameters':{'placementId':'p','testDevices':'d'}},"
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
        Set<String> events = new HashSet<>();
        for (TrackingEvent event : EventStore.getInstance().getEvents()) {
            events.add(event.actionName + " " + event.eventName);
        }
        assertTrue(events.toString(), events.contains("facebook_interstitial ACTION"));
        assertTrue(events.toString(), events.contains("facebook_interstitial ERROR"));
    }
}
