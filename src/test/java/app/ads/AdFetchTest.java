package app.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import adserver.LoopbackServer;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AdFetchTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private LoopbackServer server;
    private Context context;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        server = new LoopbackServer(folder.getRoot());
    }

    @After
    public void tearDown() {
        server.close();
    }

    /** A listener that keeps the codes and ads it hears. */
    static class Heard implements PlaybackListener {
        final List<Integer> codes = new CopyOnWriteArrayList<>();
        final List<AdInfo> ads = new CopyOnWriteArrayList<>();

        @Override
        public void onProgress(int code) {
            codes.add(code);
        }

        @Override
        public void onEvent(AdInfo ad) {
            ads.add(ad);
        }
    }

    @Test
    public void theAdServiceAsksTheServerAndTheCallerHearsTheFailure() throws Exception {
        RatingManager sdk = (RatingManager) Tracker.create("fetch-key", null, context);
        sdk.getPreferencesHelper().setValue(SettingsRegistry.adBaseUrl, server.getUrl());
        sdk.getPreferencesHelper().setValue(SettingsRegistry.postBaseUrl, server.getUrl());
        Heard heard = new Heard();
        sdk.getSettings().load(AdSize.BANNER, heard);
        // PostbackTask3 builds the request's parameters; the package name's hash takes its bytes in a hidden
        // charset, so the task's own catch ends the load with code 0 before any request is sent.
        EngineCoreTest.await(() -> !heard.codes.isEmpty());
        assertEquals(Arrays.asList(0), heard.codes);
        assertTrue(heard.ads.isEmpty());
        assertTrue(server.getRequests().isEmpty());
    }

    @Test
    public void anEmptyAnswerIsANoFillAndAnItemOfUnknownTypeAFailure() throws Exception {
        RatingManager sdk = (RatingManager) Tracker.create("answer-key", null, context);
        Heard empty = new Heard();
        new PostbackTask3(AdListener3.BANNER, empty, sdk).handleResponse(new JSONObject().put("", new JSONArray()));
        EngineCoreTest.await(() -> !empty.codes.isEmpty());
        assertEquals(Arrays.asList(204), empty.codes);

        // An item's type and its ad's fields are read under one hidden key: a typed item is of no known type.
        Heard unknown = new Heard();
        JSONArray items = new JSONArray().put(new JSONObject().put("", "promo"));
        new PostbackTask3(AdListener3.BANNER, unknown, sdk).handleResponse(new JSONObject().put("", items));
        EngineCoreTest.await(() -> !unknown.codes.isEmpty());
        assertEquals(Arrays.asList(-6), unknown.codes);
        assertTrue(unknown.ads.isEmpty());
    }

    @Test
    public void theStartStopsAtTheHiddenPermissionName() throws Exception {
        RatingManager sdk = (RatingManager) Tracker.create("start-key", null, context);
        sdk.getPreferencesHelper().setValue(SettingsRegistry.postBaseUrl, server.getUrl());
        List<String> log = new CopyOnWriteArrayList<>();
        sdk.logger.setSink(log::add);
        sdk.setOptOut(true);
        sdk.close();
        // StartupTask asks for a permission whose name is hidden (""), which no app holds: the start ends there,
        // off, and preloads nothing.
        EngineCoreTest.await(() -> !sdk.isOptOut());
        Thread.sleep(700);
        assertEquals(0, sdk.getTimer().get(""));
        assertTrue(server.getRequests().isEmpty());
    }

    @Test
    public void anErrorStatusReachesTheCallerAsItsCode() throws Exception {
        RatingManager sdk = (RatingManager) Tracker.create("status-key", null, context);
        List<Integer> codes = new CopyOnWriteArrayList<>();
        // The callers' method name is hidden (""): the request here names its own.
        new HttpRequester(sdk).execute(server.getUrl() + "/missing", "GET", -1, null, "", true, new EventSink() {
            @Override
            public void onStep(int step) {
                codes.add(step);
            }

            @Override
            public void onResult(Object result, int code) {
                codes.add(code);
            }
        });
        assertEquals(Arrays.asList(404), codes);
    }
}
