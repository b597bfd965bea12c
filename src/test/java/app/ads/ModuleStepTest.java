package app.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.melredex.paintred.UnityPlayerActivity;
import com.my.target.core.net.NetManager;

import adserver.LoopbackServer;

import java.io.File;
import java.nio.file.Files;
import java.util.ConcurrentModificationException;
import java.util.HashSet;
import java.util.Set;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * The modules of the other ad SDKs (com.facebook.ads, com.my.target, the app/ads engine) each run a graph step
 * through their SDK's interstitial; the step's result is tracked and the graph hands on to the next step.
 */
@RunWith(RobolectricTestRunner.class)
public class ModuleStepTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** Runs the graph "module step, then open a URL" from the start trigger; returns the URL the second step opened. */
    private static String runStep(String action, String parameters) throws Exception {
        Robolectric.buildActivity(UnityPlayerActivity.class).setup();
        Application app = RuntimeEnvironment.getApplication();
        String config = "{'triggers':{'start':{'ids':[1],'delay':0}},'actions':["
                + "{'id':1,'nextId':2,'delay':0,'action':'" + action + "','parameters':" + parameters + "},"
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
        return opened.getDataString();
    }

    /** Waits until EventStore holds every expected "action event" pair. */
    private static void assertTracked(String... expected) throws InterruptedException {
        Set<String> events = new HashSet<>();
        for (int i = 0; i < 100 && !events.containsAll(java.util.Arrays.asList(expected)); i++) {
            try {
                for (TrackingEvent event : EventStore.getInstance().getEvents()) {
                    events.add(event.actionName + " " + event.eventName);
                }
            } catch (ConcurrentModificationException e) {
                // the next step's events are still being added
            }
            Thread.sleep(10);
        }
        for (String event : expected) {
            assertTrue(event + " in " + events, events.contains(event));
        }
    }

    @Test
    public void facebookStepRunsThroughTheInterstitialAndHandsOn() throws Exception {
        assertEquals("http://example.com/next", runStep("facebook_interstitial", "{'placementId':'p','testDevices':'d'}"));
        assertTracked("facebook_interstitial ACTION", "facebook_interstitial ERROR");
    }

    @Test
    public void myTargetStepAsksTheSlotAndHandsOnWhenThereIsNoAd() throws Exception {
        Files.write(new File(folder.getRoot(), "7").toPath(), "<VAST version=\"2.0\"/>".getBytes());
        try (LoopbackServer server = new LoopbackServer(folder.getRoot())) {
            NetManager.customUrl = server.getUrl() + "/";
            assertEquals("http://example.com/next", runStep("mytarget_interstitial", "{'slotId':7}"));
            assertEquals("/7", server.getRequests().get(0).path);
        } finally {
            NetManager.customUrl = null;
        }
        assertTracked("mytarget_interstitial ACTION", "mytarget_interstitial NO_AD");
    }

    @Test
    public void appLovinStepStartsTheEngineAsksForAnInterstitialAndHandsOn() throws Exception {
        assertEquals("http://example.com/next", runStep("applovin_interstitial", "{'sdkKey':'step-key'}"));
        // The module made the engine for the step's key and asked for an interstitial; that load (a FLUID spec) stops in
        // the spec preloader (see README), and the step hands on.
        assertEquals("step-key", Tracker.getInstance().getTag());
        assertTracked("applovin_interstitial ACTION");
    }
}
