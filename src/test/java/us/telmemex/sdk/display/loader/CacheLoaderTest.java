/*
 * Checks CacheLoader and LoadTask against a loopback server whose folder holds an index file that
 * answers the request to /. load() stores AdData aged by cachedAgeMillis, builds a loader with a
 * 60000 ms limit and an online flag, and expects the cached data to be delivered at once. It then
 * waits for the single-thread executor to finish and idles the main looper, so a delivery posted
 * after a fetch arrives before the server's request paths are returned. Stale data while online
 * must cause one fetch whose result is saved and delivered, and LoadTask must post its result
 * under the code it was given.
 */
package us.telmemex.sdk.display.loader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;

import adserver.LoopbackServer;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import us.telmemex.sdk.AdPreferences;
import us.telmemex.sdk.ads.AdNetwork;
import us.telmemex.sdk.api.SdkApiClient;
import us.telmemex.sdk.model.AdConfig;
import us.telmemex.sdk.model.AdData;

@RunWith(RobolectricTestRunner.class)
public class CacheLoaderTest {

    /**
     * Kept across load calls within a test, so it counts both deliveries per call and those of
     * several calls.
     */
    private final List<AdData> delivered = new ArrayList<>();
    private CacheLoader loader; // its handler only holds it weakly

    /**
     * priorities and settings give the fetched config two networks and settings under fresh, which
     * the stale-cache test checks.
     */
    private static File configFolder() throws Exception {
        File folder = Files.createTempDirectory("config").toFile();
        Files.write(new File(folder, "index").toPath(),
                "{\"priorities\":[\"fresh\",\"second\"],\"settings\":{\"fresh\":{}}}".getBytes("UTF-8"));
        return folder;
    }

    /** A loader kept for a minute. */
    private List<String> load(long cachedAgeMillis, boolean online) throws Exception {
        File folder = configFolder();
        AdPreferences store = new AdPreferences(RuntimeEnvironment.getApplication());
        store.saveAdData(new AdData(new Date(System.currentTimeMillis() - cachedAgeMillis), new JSONObject(),
                new AdConfig(Collections.singletonList(AdNetwork.forName("cached")))));
        ExecutorService executor = Executors.newSingleThreadExecutor();
        try (LoopbackServer server = new LoopbackServer(folder)) {
            loader = new CacheLoader(new SdkApiClient(server.getUrl() + "/"), store, executor, () -> online, 60000);
            loader.load(delivered::add);
            // The first delivery is the stored data, handed over inside load() before any fetch
            // finishes.
            assertEquals("cached", delivered.get(0).getConfig().getPriorities().get(0).getName());
            // shutdown then awaitTermination waits for any fetch on the executor to end before the
            // main looper runs its posted result.
            executor.shutdown();
            assertTrue(executor.awaitTermination(10, TimeUnit.SECONDS));
            shadowOf(Looper.getMainLooper()).idle();
            List<String> paths = new ArrayList<>();
            for (LoopbackServer.Request request : server.getRequests()) {
                paths.add(request.path);
            }
            return paths;
        }
    }

    @Test
    public void staleCacheIsRefetchedSavedAndDelivered() throws Exception {
        // Two minutes is more than the 60000 ms limit, so the loader fetches once, from /.
        assertEquals(Collections.singletonList("/"), load(2 * 60 * 1000, true));
        assertEquals(2, delivered.size());
        AdData fetched = delivered.get(1);
        assertEquals(AdNetwork.forName("fresh"), fetched.getConfig().getPriorities().get(0));
        assertTrue(fetched.getSettings().has("fresh"));
        AdData saved = new AdPreferences(RuntimeEnvironment.getApplication()).loadAdData();
        assertEquals(AdNetwork.forName("second"), saved.getConfig().getPriorities().get(1));
        // The saved copy keeps the fetched data's timestamp, so the next load sees it as fresh.
        assertEquals(fetched.getTimestamp(), saved.getTimestamp());
    }

    @Test
    public void freshCacheOrOfflineFetchesNothing() throws Exception {
        // 30 s is within the limit, so nothing is fetched; the next call is stale but offline, so
        // nothing is fetched there either.
        assertTrue(load(30 * 1000, true).isEmpty());
        assertTrue(load(2 * 60 * 1000, false).isEmpty());
        // One cached delivery per call and no fetched ones.
        assertEquals(2, delivered.size());
    }

    @Test
    public void theFetchedDataIsPostedUnderTheCodeTheTaskWasGiven() throws Exception {
        List<Integer> codes = new ArrayList<>();
        Handler handler = new Handler(Looper.getMainLooper(), msg -> codes.add(msg.what));
        try (LoopbackServer server = new LoopbackServer(configFolder())) {
            new LoadTask(new SdkApiClient(server.getUrl() + "/"), new AdPreferences(RuntimeEnvironment.getApplication()),
                    handler, 7).execute();
        }
        shadowOf(Looper.getMainLooper()).idle();
        // Exactly one message, with code 7, the code the task was given.
        assertEquals(Collections.singletonList(7), codes);
    }
}
