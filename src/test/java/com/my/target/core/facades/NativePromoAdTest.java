/*
 * Checks NativeAd's path from an answer to a NativePromoBanner and into an ImageView, plus how the
 * DiskCache2 media cache treats a download that fails. Each test gets a loopback server that
 * NetManager.customUrl points at. The image test puts PNG into the cache under a unique URL before
 * the ad sees the answer, so loadImageToView can be served from the cache, and it waits for the
 * drawable with waitFor. waitFor is package-visible and also used by the appwall and MyTargetView
 * tests.
 */
package com.my.target.core.facades;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.Base64;
import android.widget.ImageView;

import com.my.target.core.models.AdConfig;
import com.my.target.core.models.banners.GridBanner;
import com.my.target.core.models.sections.SectionLayout;
import com.my.target.core.net.NetManager;
import com.my.target.core.utils.DiskCache2;
import com.my.target.nativeads.NativeAd;
import com.my.target.nativeads.banners.NativePromoBanner;
import com.my.target.nativeads.models.ImageData;

import adserver.LoopbackServer;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.SequenceInputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** Job: NativeAd(slotId, ctx).load() gives the caller a NativePromoBanner; loadImageToView puts its image in a view. */
@RunWith(RobolectricTestRunner.class)
public class NativePromoAdTest {
    /**
     * Image bytes decoded once when the class loads; the tests use them as cache content and as
     * the first part of a download that breaks off.
     */
    static final byte[] PNG = Base64.decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg==", Base64.DEFAULT);

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * The Robolectric application, which DiskCache2.getInstance and the ad both take as their
     * context.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    private final List<String> events = new ArrayList<>();
    private LoopbackServer server;

    private final NativeAd.NativeAdListener listener = new NativeAd.NativeAdListener() {
        @Override
        public void onLoad(NativeAd ad) {
            events.add("load");
        }

        @Override
        public void onNoAd(String reason, NativeAd ad) {
            events.add("noAd");
        }
    };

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
     * Polls at most 500 times, sleeping 10 ms and running pending main-looper tasks on each round,
     * so it gives up after about 5 s. It returns quietly either way; the caller's assertion
     * reports a timeout.
     */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
    }

    @Test
    public void slotWithoutAnAdReportsNoAd() throws Exception {
        // The server's folder is empty, so slot 7 gets no ad and only noAd is recorded.
        NativeAd ad = new NativeAd(7, context);
        ad.setListener(listener);
        ad.load();
        waitFor(() -> !events.isEmpty());
        assertEquals(List.of("noAd"), events);
    }

    @Test
    public void loadedBannerReachesTheCallerAndItsImageAView() throws Exception {
        // the image as a first load left it in the media cache (the request's blank header name makes the server refuse it)
        String url = server.getUrl() + "/image" + System.nanoTime();
        // The returned file is the cache entry that is deleted at the end of the test.
        File kept = DiskCache2.getInstance(context).putStream(new ByteArrayInputStream(PNG), url);
        GridBanner banner = new GridBanner("1", "");
        banner.setImage(new ImageData(url));
        SectionLayout section = new SectionLayout("", 0);
        section.addBanner(banner);
        AdConfig config = new AdConfig(0);
        config.addSection(section);

        NativeAd ad = new NativeAd(7, context);
        ad.setListener(listener);
        // the parsed answer, as the server's loader hands it on (hidden strings keep the parser from making one)
        ((BaseAd) ad).onAnswer(config, null);
        // onAnswer calls the listener before it returns, so no waiting is needed here.
        assertEquals(List.of("load"), events);
        NativePromoBanner loaded = ad.getBanner();
        // The very banner object from the section is handed to the caller, not a copy.
        assertSame(banner, loaded);

        ImageView view = new ImageView(context);
        // The image loads in the background and is set on the view through the main looper, which
        // waitFor runs.
        NativeAd.loadImageToView(loaded.getImage(), view);
        waitFor(() -> view.getDrawable() != null);
        assertNotNull(((BitmapDrawable) view.getDrawable()).getBitmap());
        kept.delete();
    }

    @Test
    public void aDownloadThatBreaksOffLeavesNothingInTheMediaCache() {
        String url = server.getUrl() + "/broken" + System.nanoTime();
        // Returns the image bytes and then throws on the next read, like a connection reset
        // partway through a download.
        InputStream breaking = new SequenceInputStream(new ByteArrayInputStream(PNG), new InputStream() {
            @Override
            public int read() throws IOException {
                throw new IOException("connection reset");
            }
        });
        DiskCache2 cache = DiskCache2.getInstance(context);
        // A write that fails partway returns null instead of a file.
        assertNull(cache.putStream(breaking, url));
        // After the failure the URL has no path in the cache, so a partial file is not later
        // served as a complete one.
        assertNull(cache.getFilePath(url, ""));
    }
}
