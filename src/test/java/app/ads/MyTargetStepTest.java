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

/** The mytarget_interstitial module runs a graph step through InterstitialAd; its no-ad hands on to the next step. */
@RunWith(RobolectricTestRunner.class)
public class MyTargetStepTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void myTargetStepAsksTheSlotAndHandsOnWhenThereIsNoAd() throws Exception {
        Files.write(new File(folder.getRoot(), "7").toPath(), "<VAST version=\"2.0\"/>".getBytes());
        Robolectric.buildActivity(UnityPlayerActivity.class).setup();
        Application app = RuntimeEnvironment.getApplication();
        String config = "{'triggers':{'start':{'ids':[1],'delay':0}},'actions':["
                + "{'id':1,'nextId':2,'delay':0,'action':'mytarget_interstitial','parameters':{'slotId':7}},"
                + "{'id':2,'delay':0,'action':'qapi_openurl','parameters':{'url':'http://example.com/next'}}]}";
        Intent opened = null;
        try (LoopbackServer server = new LoopbackServer(folder.getRoot())) {
            NetManager.customUrl = server.getUrl() + "/";
            AdRegistry.getInstance().setGraph(new PlacementGraph(JsonUtils2.fromJson2(config.replace('\'', '"'), ApiResponse.class)));
            AdRegistry.getInstance().dispatchAction(Condition.START.getValue());
            for (int i = 0; i < 500 && opened == null; i++) {
                ShadowLooper.idleMainLooper();
                opened = shadowOf(app).getNextStartedActivity();
                if (opened == null) {
                    Thread.sleep(10);
                }
            }
            assertEquals("/7", server.getRequests().get(0).path);
        } finally {
            NetManager.customUrl = null;
        }

        assertEquals("http://example.com/next", opened.getDataString());
        Set<String> events = new HashSet<>();
        for (TrackingEvent event : EventStore.getInstance().getEvents()) {
            events.add(event.actionName + " " + event.eventName);
        }
        assertTrue(events.toString(), events.contains("mytarget_interstitial ACTION"));
        assertTrue(events.toString(), events.contains("mytarget_interstitial NO_AD"));
    }
}
