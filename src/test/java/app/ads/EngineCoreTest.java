/*
 * Robolectric tests of the engine's core services. Each runs on an engine from Tracker.create and
 * a LoopbackServer that serves files from a temporary folder. They cover settings taken from the
 * session and the server and their reload, postback retries, the disk cache and its trimming,
 * event reports and device info, tag-based task scheduling, and conversion from JSON to
 * collections. Asynchronous results are observed through the logger sink and waited for with
 * await, which pumps the main looper.
 */
package app.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import adserver.LoopbackServer;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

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
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class EngineCoreTest {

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

    /**
     * Casts to RatingManager because the tests reach its accessors, such as getPreferencesHelper
     * and getReportQueue, and its logger field.
     */
    private RatingManager engine(String key, SessionState state) {
        return (RatingManager) Tracker.create(key, state, context);
    }

    /** Runs the main looper until done holds (5 s at most), then asserts it. Shared by the engine tests. */
    static void await(BooleanSupplier done) throws InterruptedException {
        // 200 rounds of 25 ms give the 5 s limit; each round idles the main looper so that
        // callbacks posted there run, then checks done again.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        // Checking again after the loop turns a timeout into a test failure instead of a silent
        // return.
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void settingsComeFromTheSessionAndTheServerAndOutliveARestart() throws Exception {
        SessionState state = new SessionState();
        state.setTimestamp(10);
        RatingManager sdk = engine("settings-key", state);
        SettingsReader reader = new SettingsReader(sdk);
        // With no server answer yet, rewardTimeout is 30 and retryCount is 3.
        assertEquals(30L, (long) sdk.getSetting(SettingsRegistry.rewardTimeout));
        assertEquals(3, reader.getRetryCount());

        // The unknown nokey entry sits beside the known retryCount 7 and cacheTtl 99, to check
        // that it does not stop them from applying.
        JSONObject answer = new JSONObject().put("", new JSONObject().put("retryCount", 7).put("cacheTtl", 99).put("nokey", 1));
        NetworkHelper.applyJsonConfig(answer, sdk);
        assertEquals(7, reader.getRetryCount());
        assertEquals(99L, reader.getCacheTtl());

        // A second SettingsStore on the same engine reports the default 3 until load reads back
        // the saved 7 and 99.
        SettingsStore restarted = new SettingsStore(sdk);
        assertEquals(3, restarted.getValue(SettingsRegistry.retryCount));
        restarted.load();
        assertEquals(7, restarted.getValue(SettingsRegistry.retryCount));
        assertEquals(99L, restarted.getValue(SettingsRegistry.cacheTtl));
    }

    @Test
    public void postbacksAreTriedKeptAndRetriedUntilTheirTriesRunOut() throws Exception {
        RatingManager sdk = engine("postback-key", null);
        List<String> log = new CopyOnWriteArrayList<>();
        // Collecting every log line lets the test wait for each try's line.
        sdk.logger.setSink(log::add);
        // With intSetting43 at 2, the first try and the two retryActive calls each end in their
        // own logged line, and the server never sees a request.
        sdk.getPreferencesHelper().setValue(SettingsRegistry.intSetting43, 2);
        String url = server.getUrl() + "/pixel";
        sdk.getReportQueue().submit(url, null, false);
        // The request method is a hidden string (""): HttpURLConnection refuses it, so each try fails.
        await(() -> log.contains("4011" + url + "nullnull"));
        // Each retry first waits for the previous try's line, so tries never overlap.
        sdk.getReportQueue().retryActive();
        await(() -> log.contains("4012" + url + "nullnull"));
        sdk.getReportQueue().retryActive();
        await(() -> log.contains("3" + url + "nullnull"));
        assertTrue(server.getRequests().isEmpty());
    }

    @Test
    public void diskCacheDownloadsOnceServesFromDiskAndEvicts() throws Exception {
        ShadowEnvironment.setIsExternalStorageEmulated(true);
        Files.write(new File(folder.getRoot(), "ad.png").toPath(), "image".getBytes());
        RatingManager sdk = engine("cache-key", null);
        DiskCache cache = sdk.getDialogHelper();
        String url = server.getUrl() + "/ad.png";

        // The second cacheUrl returns the same key without a second download: the server records
        // one request.
        assertEquals("ad.png", cache.cacheUrl(context, url, null, false));
        assertEquals("ad.png", cache.cacheUrl(context, url, null, false));
        assertEquals(1, server.getRequests().size());
        File file = cache.getFileForKey("ad.png", context, false);
        assertEquals("image", new String(Files.readAllBytes(file.toPath())));

        // With longSetting05 at 60, the trim keeps the fresh file but deletes it once its
        // modification time is moved 120 000 ms back.
        sdk.getPreferencesHelper().setValue(SettingsRegistry.longSetting05, 60L);
        cache.trimCache(context);
        assertTrue(file.exists());
        file.setLastModified(System.currentTimeMillis() - 120_000);
        cache.trimCache(context);
        assertFalse(file.exists());

        // A 1 200 000-byte file survives a trim with intSetting27 at 1 and is deleted with it at
        // 0.
        Files.write(new File(folder.getRoot(), "big.bin").toPath(), new byte[1_200_000]);
        assertNotNull(cache.cacheUrl(context, server.getUrl() + "/big.bin", null, false));
        sdk.getPreferencesHelper().setValue(SettingsRegistry.intSetting27, 1);
        cache.trimCache(context);
        assertTrue(cache.existsInCache("big.bin", context, false));
        sdk.getPreferencesHelper().setValue(SettingsRegistry.intSetting27, 0);
        cache.trimCache(context);
        assertFalse(cache.existsInCache("big.bin", context, false));
        // A file the server lacks yields null instead of a key.
        assertNull(cache.cacheUrl(context, server.getUrl() + "/missing.png", null, false));
    }

    @Test
    public void reportsCarryTheDeviceInfoAndTheCounters() throws Exception {
        RatingManager sdk = engine("report-key", null);
        List<String> log = new CopyOnWriteArrayList<>();
        sdk.logger.setSink(log::add);
        sdk.getPreferencesHelper().setValue(SettingsRegistry.stringSetting10, server.getUrl() + "/event");
        new EventReporter(sdk).onResult("level_up");
        // The parameters' names are hidden strings (""), so the event's name, put last, is the one left.
        String posted = "0" + server.getUrl() + "/event?=level_up?=level_upnull";
        await(() -> log.contains(posted));
        // An event whose parameter has no value is posted too.
        new EventReporter(sdk).track("level_up", Collections.singletonMap("level", null));
        await(() -> log.stream().filter(posted::equals).count() == 2);

        // The static device info mirrors Build's model and SDK level; density and userAgent need
        // only be present.
        DeviceInfo2 info = sdk.getStoreHelper().getStaticInfo();
        assertEquals(Build.MODEL, info.model);
        assertEquals(Build.VERSION.SDK_INT, info.sdkInt);
        assertTrue(info.density > 0);
        assertTrue(info.userAgent.length() > 0);

        // Each task the engine runs is counted (task names are hidden strings too).
        await(() -> sdk.getTimer().get("") >= 2);
    }

    @Test
    public void aTaskQueuedTwiceUnderOneTagInAnotherCaseRunsOnce() {
        // The scheduler posts to a main-looper handler, so idleMainLooper below moves its delayed
        // tasks forward.
        DelayedTaskScheduler scheduler = new DelayedTaskScheduler(new Handler(Looper.getMainLooper()), engine("task-key", null));
        AtomicInteger runs = new AtomicInteger();
        Playable task = new Playable() {
            @Override
            public boolean isReady() {
                return true;
            }

            @Override
            public void play() {
                runs.incrementAndGet();
            }
        };
        // The two tags differ only in case; the single expected run means the scheduler treats
        // them as one tag.
        scheduler.enqueue("Refresh", 100, task);
        scheduler.enqueue("refresh", 100, task);
        scheduler.runPending();
        // 150 ms covers the 100 ms delay that both enqueues asked for.
        ShadowLooper.idleMainLooper(150, TimeUnit.MILLISECONDS);
        scheduler.destroy();
        assertEquals(1, runs.get());
    }

    @Test
    public void aNullInTheJsonIsANullValueAndTheOtherValuesStay() throws Exception {
        // JSONObject.NULL must become a real null: the list's object turns into a map holding none
        // with a null value, and toMap keeps the none key beside name.
        JSONObject json = new JSONObject().put("name", "ad").put("none", JSONObject.NULL);
        assertEquals(List.of(Collections.singletonMap("none", null), "ad"),
                JsonUtils.toList(new JSONArray().put(new JSONObject().put("none", JSONObject.NULL)).put("ad")));
        assertEquals("ad", JsonUtils.toMap(json).get("name"));
        assertTrue(JsonUtils.toMap(json).containsKey("none"));
    }
}
