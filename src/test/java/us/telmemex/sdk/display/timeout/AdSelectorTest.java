/*
 * Drives AdSelector under Robolectric with fake ads, an in-memory event list and a connectivity
 * flag. The selector helper builds each selector with a running activity, an EventBus that answers
 * load requests on the spot, and ad data whose settings hold keys "a" and "b" and whose priority
 * order comes from the test. FakeAd counts its loads and shows, so each test can tell which ad the
 * selector touched and which events it sent. The last test checks RetryController on its own.
 */
package us.telmemex.sdk.display.timeout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import us.telmemex.sdk.ads.Ad;
import us.telmemex.sdk.ads.AdEventListener;
import us.telmemex.sdk.ads.AdNetwork;
import us.telmemex.sdk.ads.AdResultListener;
import us.telmemex.sdk.display.ActivityHolder;
import us.telmemex.sdk.engine.scheduler.EventBus;
import us.telmemex.sdk.model.AdConfig;
import us.telmemex.sdk.model.AdData;
import us.telmemex.sdk.model.AdEvent;
import us.telmemex.sdk.model.AdRequest2;
import us.telmemex.sdk.model.EventType;

@RunWith(RobolectricTestRunner.class)
public class AdSelectorTest {

    /** An ad of one network: supported when the settings name its network; loads on request when loadable. */
    static final class FakeAd implements Ad {
        final AdNetwork network;
        final boolean offline;
        /**
         * Sets what load leaves in loaded; tests set it false to model an ad that never fills.
         */
        boolean loadable = true;
        boolean loaded;
        int loads;
        int shows;
        /**
         * Stays null until configure is called, so a test can check that an unsupported ad was
         * left alone.
         */
        JSONObject configured;
        AdEventListener showListener;

        FakeAd(String network, boolean offline, boolean loaded) {
            this.network = AdNetwork.forName(network);
            this.offline = offline;
            this.loaded = loaded;
        }

        /**
         * Only a key equal to the network name counts, so with settings {"a":{},"b":{}} ads "a"
         * and "b" are supported and "other" is not.
         */
        public boolean supports(JSONObject settings) { return settings.has(network.getName()); }
        public void configure(JSONObject settings) { configured = settings; }
        public AdNetwork getNetwork() { return network; }
        public boolean isAvailableOffline() { return offline; }
        public boolean isLoaded() { return loaded; }
        public void setLoadListener(AdResultListener listener) { }
        public void load(Activity activity) { loads++; loaded = loadable; }
        public void setShowListener(AdEventListener listener) { showListener = listener; }
        /**
         * Reports the display back at once through the listener the selector set, which is how a
         * show becomes an IMPRESSION event.
         */
        public void show(Activity activity) { shows++; showListener.onAdDisplayed(this); }
    }

    private final List<AdEvent> events = new ArrayList<>();
    /**
     * Read through the lambda on each check, so flipping it mid-test changes what the selector
     * sees on its next call.
     */
    private boolean online = true;

    private AdSelector selector(List<String> priorities, Ad... ads) throws Exception {
        ActivityHolder holder = new ActivityHolder();
        holder.setActivity(Robolectric.buildActivity(Activity.class).setup().get());
        EventBus bus = new EventBus() {
            // Answers synchronously, so scheduleLoad reaches the ads before it returns, as the
            // loads count right after it shows.
            public void requestLoad(ConfigListener listener) { listener.onRequestReady(new AdRequest2(false)); }
            public void reset() { }
        };
        // The 500 given here matches the 500 ms of looper time the first test lets pass before it
        // expects an ad.
        AdSelector selector = new AdSelector(new RetryController(30000, 500), new ShowTimeout(10000),
                events::add, bus, () -> online, holder, Arrays.asList(ads));
        List<AdNetwork> networks = new ArrayList<>();
        for (String name : priorities) {
            networks.add(AdNetwork.forName(name));
        }
        selector.setAdData(new AdData(new Date(), new JSONObject("{\"a\":{},\"b\":{}}"), new AdConfig(networks)));
        return selector;
    }

    @Test
    public void loadsASupportedAdThenShowsItAndSendsTheImpression() throws Exception {
        FakeAd a = new FakeAd("a", false, false);
        FakeAd other = new FakeAd("other", false, false);
        AdSelector selector = selector(Arrays.asList("a"), a, other);
        assertNull(other.configured);
        selector.scheduleLoad();
        assertEquals(1, a.loads);
        // hasAd is expected true only after the main looper has run this posted work.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        assertTrue(selector.hasAd());
        selector.show();
        assertEquals(1, a.shows);
        assertEquals(0, other.loads + other.shows);
        // Only one event is expected: the impression carries a's network, and the unsupported ad
        // is never loaded or shown.
        assertEquals(1, events.size());
        assertEquals(EventType.IMPRESSION, events.get(0).getType());
        assertSame(a.network, events.get(0).getNetwork());
    }

    @Test
    public void sendsNoFillOnceWhileNothingIsLoaded() throws Exception {
        FakeAd a = new FakeAd("a", false, false);
        // Load leaves loaded false, so the selector never has an ad to show.
        a.loadable = false;
        AdSelector selector = selector(Arrays.asList("a"), a);
        selector.scheduleLoad();
        assertFalse(selector.hasAd());
        selector.show();
        // The second show adds no event, so NO_FILL is sent once rather than on every call.
        selector.show();
        assertEquals(1, events.size());
        assertEquals(EventType.NO_FILL, events.get(0).getType());
        assertEquals(0, a.shows);
    }

    @Test
    public void showsByPriorityOrTheOfflineCapableAdWhenOffline() throws Exception {
        FakeAd a = new FakeAd("a", true, true);
        FakeAd b = new FakeAd("b", false, true);
        AdSelector selector = selector(Arrays.asList("b", "a"), a, b);
        // Both ads start loaded, so the request is handed over directly instead of through
        // scheduleLoad.
        selector.onRequestReady(new AdRequest2(true));
        selector.show();
        // While online the priority list puts "b" before "a", so b is shown.
        assertEquals(1, b.shows);
        assertEquals(0, a.shows);
        online = false;
        // Offline, a is expected to be shown because it is the only ad marked available offline.
        selector.show();
        assertEquals(1, a.shows);
        assertEquals(1, b.shows);
    }

    @Test
    public void theRetryControllerPollsAndGivesUpAfterTheTimesItWasGiven() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> results = new ArrayList<>();
        RetryController.RetryListener listener = new RetryController.RetryListener() {
            public void onReady() { results.add("ready"); }
            public void onDismissed(Ad ad) { results.add("dismissed " + ad.getNetwork().getName()); }
        };
        RetryController controller = new RetryController(1000, 100);
        controller.start(activity, new FakeAd("a", false, false), listener);
        // An ad whose load succeeds is reported ready after 100 ms of looper time.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertEquals(List.of("ready"), results);

        FakeAd failing = new FakeAd("b", false, false);
        failing.loadable = false;
        controller.start(activity, failing, listener);
        // A load that never succeeds ends in dismissal within 1000 ms, and the result names the
        // ad's network.
        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
        assertEquals(List.of("ready", "dismissed b"), results);
    }
}
