/*
 * Drives the ad SDK's page and media load commands and its stat senders against a loopback server
 * that serves files from a temporary folder. Before each test NetManager.customUrl is set to the
 * server URL plus a slash, and it is cleared afterwards; the tests expect request paths such as
 * /42 and /video. run() turns an asynchronous command into a blocking call by polling its callback
 * flag while idling the main looper. waitForRequests polls the server's request list for stats
 * that give no callback.
 */
package com.my.target;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;


import com.my.target.core.AdParams;
import com.my.target.core.async.commands.AsyncCommand;
import com.my.target.core.async.commands.MediaLoadCommand;
import com.my.target.core.async.commands.PageLoadCommand;
import com.my.target.core.models.AdConfig;
import com.my.target.core.models.ChoiceItem;
import com.my.target.core.models.MediaData;
import com.my.target.core.models.banners.ImageBanner;
import com.my.target.core.models.stats.Stat;
import com.my.target.core.net.NetManager;
import com.my.target.nativeads.models.VideoData;

import adserver.LoopbackServer;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class LoadTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final Context context = RuntimeEnvironment.getApplication();
    private LoopbackServer server;

    @Before
    public void startServer() throws Exception {
        server = new LoopbackServer(folder.getRoot());
        NetManager.customUrl = server.getUrl() + "/";
    }

    @After
    public void stopServer() {
        NetManager.customUrl = null;
        server.close();
    }

    /**
     * Each 10 ms wait also idles the main looper, in case the callback is posted there. After 500
     * tries, about five seconds, the assertion fails if no callback has come.
     */
    private static <T> T run(AsyncCommand<T> command) throws InterruptedException {
        AtomicReference<T> result = new AtomicReference<>();
        // Atomic references carry the result and the flag from whichever thread runs the callback
        // to the test thread.
        AtomicReference<Boolean> done = new AtomicReference<>(false);
        command.setCallback((c, r) -> {
            result.set(r);
            done.set(true);
        });
        command.start();
        for (int i = 0; i < 500 && !done.get(); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(true, done.get());
        return result.get();
    }

    /**
     * Returns once the server has seen count requests, or after about five seconds; callers assert
     * the count themselves.
     */
    private void waitForRequests(int count) throws InterruptedException {
        for (int i = 0; i < 500 && server.getRequests().size() < count; i++) {
            Thread.sleep(10);
        }
    }

    @Test
    public void loadAsksTheSlotsAddressAndAnAnswerWithoutAnAdGivesNoBanners() throws Exception {
        // The slot's answer is a VAST element with no ads in it, which must give a config with no
        // banners.
        Files.write(new File(folder.getRoot(), "42").toPath(), "<VAST version=\"2.0\"/>".getBytes());
        AdConfig config = run(new PageLoadCommand(new ChoiceItem(NetManager.getAdUrl(42)), new AdParams(42, ""), context));
        assertEquals("/42", server.getRequests().get(0).path);
        assertFalse(config.hasBanners());
    }

    @Test
    public void mediaFilesAreKeptOnDisk() throws Exception {
        Files.write(new File(folder.getRoot(), "video").toPath(), new byte[]{1, 2, 3});
        String url = server.getUrl() + "/video";
        // The command's data is the path of the stored file. A second load of the same URL must
        // return that path without a second request to the server.
        File kept = new File((String) run(new MediaLoadCommand(new VideoData(url), context)).getData());
        try {
            assertEquals(3, kept.length());
            MediaData again = run(new MediaLoadCommand(new VideoData(url), context));
            assertEquals(kept.getAbsolutePath(), again.getData());
            assertEquals(1, server.getRequests().size());
        } finally {
            // The file is deleted by hand, so that a later run does not find it already stored.
            kept.delete();
        }
    }

    @Test
    public void shownBannerFiresTheStatsOfItsType() throws Exception {
        ImageBanner banner = new ImageBanner("1", "");
        banner.addStat(new Stat("", server.getUrl() + "/shown"));
        banner.addStat(new Stat("click", server.getUrl() + "/clicked"));
        // Only /shown is expected to be requested. The 100 ms sleep after the first request gives
        // any other stat request time to arrive and fail the count.
        AdConfig.sendBannerShowStats(banner, context);
        waitForRequests(1);
        Thread.sleep(100);
        assertEquals(1, server.getRequests().size());
        assertEquals("/shown", server.getRequests().get(0).path);
    }

    @Test
    public void playbackStatsFireOnceThePlayheadReachesThem() throws Exception {
        Stat early = new Stat("", server.getUrl() + "/early");
        early.setMinDuration(1);
        Stat late = new Stat("", server.getUrl() + "/late");
        late.setMinDuration(5);
        Set<Stat> pending = new HashSet<>(Arrays.asList(early, late));
        // At playhead 2, early (minimum 1) is due and late (minimum 5) is not. So only /early is
        // requested, and early is removed from the passed set while late stays in it.
        AdConfig.sendStats(pending, 2f, context);
        waitForRequests(1);
        Thread.sleep(100);
        assertEquals(Collections.singleton(late), pending);
        assertEquals(1, server.getRequests().size());
        assertEquals("/early", server.getRequests().get(0).path);
    }
}
