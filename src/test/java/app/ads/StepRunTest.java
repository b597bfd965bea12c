package app.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.melredex.paintred.UnityPlayerActivity;
import com.melredex.paintred.UnityPlayerProxyActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import ru.qapi.sdk.broadcast.ActionBroadcastReceiver;

/**
 * Job 2: a trigger's action runs the graph's steps; each module reports to EventStore, and a module that gets no
 * fill (an empty id, or an unknown module) hands on to the next step, down to opening a URL. A second chain takes the
 * launcher icon off. A module given an id shows its network's ad, whose click and close are tracked.
 */
@RunWith(RobolectricTestRunner.class)
public class StepRunTest {

    private static final String CONFIG = "{'version':1,'triggers':{'start':{'ids':[1,10],'delay':0}},'actions':["
            + "{'id':1,'nextId':2,'delay':0,'action':'admob_interstitial','parameters':{'adUnitId':'','testDevices':'d'}},"
            + "{'id':2,'nextId':3,'delay':0,'action':'vungle_interstitial','parameters':{'appId':'a','placementId':''}},"
            + "{'id':3,'nextId':4,'delay':0,'action':'adcolony_interstitial','parameters':{'appId':'a','zoneId':''}},"
            + "{'id':4,'nextId':5,'delay':0,'action':'unity_interstitial','parameters':{'appId':'g','placementId':''}},"
            + "{'id':5,'nextId':7,'delay':0,'action':'mobfox_interstitial'},"
            + "{'id':7,'nextId':6,'delay':0,'action':'no_such_module'},"
            + "{'id':6,'delay':0,'action':'qapi_openurl','parameters':{'url':'http://example.com/offer'}},"
            + "{'id':10,'delay':0,'action':'qapi_removefromlauncher',"
            + "'parameters':{'mode':'package','openMarketPackageName':'com.example.game'}}]}";

    /** The program starts, the graph is set and the start trigger's action arrives. */
    private static Application trigger(String config) {
        Robolectric.buildActivity(UnityPlayerActivity.class).setup();
        AdRegistry.getInstance().setGraph(new PlacementGraph(JsonUtils2.fromJson2(config.replace('\'', '"'), ApiResponse.class)));
        Application app = RuntimeEnvironment.getApplication();
        new ActionBroadcastReceiver().onReceive(app, new Intent(Condition.START.getValue()));
        return app;
    }

    private static Set<String> trackedEvents() {
        Set<String> events = new HashSet<>();
        synchronized (EventStore.getInstance()) { // steps track on their own threads
            for (TrackingEvent event : EventStore.getInstance().getEvents()) {
                events.add(event.actionName + " " + event.eventName);
            }
        }
        return events;
    }

    @Test
    public void stepsRunAndFailuresHandOnToTheNextStep() throws Exception {
        Application app = trigger(CONFIG);

        List<String> opened = new ArrayList<>();
        for (int i = 0; i < 500 && opened.size() < 2; i++) {
            ShadowLooper.idleMainLooper();
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next == null) {
                Thread.sleep(10);
            } else if (next.getComponent() != null) {
                Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup();
            } else {
                opened.add(next.getDataString());
            }
        }

        assertTrue(opened.contains("http://example.com/offer"));
        assertTrue(opened.toString(), opened.get(0).endsWith("com.example.game") || opened.get(1).endsWith("com.example.game"));
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, app.getPackageManager()
                .getComponentEnabledSetting(new ComponentName(app, UnityPlayerProxyActivity.class)));
        Set<String> events = trackedEvents();
        for (String expected : new String[]{"admob_interstitial ACTION", "admob_interstitial NO_FILL",
                "vungle_interstitial FAILED", "adcolony_interstitial NOT_FILLED", "unity_interstitial ERROR",
                "mobfox_interstitial ERROR", "qapi_openurl START", "qapi_removefromlauncher SUCCESS"}) {
            assertTrue(expected + " in " + events, events.contains(expected));
        }
    }

    @Test
    public void aStepWhoseParametersDoNotFitItsModuleReportsItsFailure() throws Exception {
        trigger("{'version':1,'triggers':{'start':{'ids':[41],'delay':0}},'actions':["
                + "{'id':41,'delay':0,'action':'qapi_removefromlauncher','parameters':{'openMarketForceBrowser':[]}}]}");
        Set<String> events = trackedEvents();
        for (int i = 0; i < 500 && !events.contains("qapi_removefromlauncher FAILURE"); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
            events = trackedEvents();
        }
        assertTrue(events.toString(), events.contains("qapi_removefromlauncher FAILURE"));
    }

    private static final String SHOWN = "{'version':1,'triggers':{'start':{'ids':[31,32,33,34],'delay':0}},'actions':["
            + "{'id':31,'delay':0,'action':'admob_interstitial','parameters':{'adUnitId':'u'}},"
            + "{'id':32,'delay':0,'action':'vungle_interstitial','parameters':{'appId':'a','placementId':'p'}},"
            + "{'id':33,'delay':0,'action':'adcolony_interstitial','parameters':{'appId':'a','zoneId':'z'}},"
            + "{'id':34,'delay':0,'action':'unity_interstitial','parameters':{'appId':'g','placementId':'p'}}]}";

    @Test
    public void aModuleGivenAnIdShowsItsAdAndTracksItsClickAndClose() throws Exception {
        Application app = trigger(SHOWN);

        Set<String> shown = new HashSet<>();
        Set<Dialog> handled = new HashSet<>();
        for (int i = 0; i < 500 && handled.size() < 4; i++) {
            ShadowLooper.idleMainLooper();
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null) {
                Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup();
            }
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                CharSequence message = shadowOf((AlertDialog) dialog).getMessage();
                if (message.toString().contains(" ad: ") && handled.add(dialog)) {
                    shown.add(message.toString());
                    ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
                    ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
                }
            }
            Thread.sleep(10);
        }
        ShadowLooper.idleMainLooper();

        assertEquals(Set.of("AdMob ad: u", "Vungle ad: p", "AdColony ad: z", "Unity ad: p"), shown);
        Set<String> events = trackedEvents();
        for (String expected : new String[]{"admob_interstitial OPENED", "admob_interstitial IMPRESSION",
                "admob_interstitial CLICKED", "admob_interstitial CLOSED", "vungle_interstitial STARTED",
                "vungle_interstitial COMPLETED", "adcolony_interstitial OPENED", "adcolony_interstitial CLICKED",
                "adcolony_interstitial CLOSED", "unity_interstitial START", "unity_interstitial COMPLETED"}) {
            assertTrue(expected + " in " + events, events.contains(expected));
        }
    }

    @Test
    public void aTriggersLimitHoldsItsStepsBack() {
        Robolectric.buildActivity(UnityPlayerActivity.class).setup();
        String config = "{'triggers':{'start':{'ids':[20],'limits':{'firstDelay':3600}}},"
                + "'actions':[{'id':20,'delay':0,'action':'held_back'}]}";
        AdRegistry.getInstance().setGraph(new PlacementGraph(JsonUtils2.fromJson2(config.replace('\'', '"'), ApiResponse.class)));
        int before = EventStore.getInstance().getEvents().size();
        AdRegistry.getInstance().dispatchAction(Condition.START.getValue());
        ShadowLooper.idleMainLooper();
        assertEquals(before, EventStore.getInstance().getEvents().size());
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
