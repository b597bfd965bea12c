/*
 * Exercises NativeAppwallAd against a loopback HTTP server that each test starts on a fresh
 * temporary folder and that NetManager.customUrl points at. The listener writes each callback into
 * events, so a test can assert the whole callback sequence at once. One test lets a real load
 * reach the server and expects only noAd. The other skips the network by handing the ad a built
 * AdConfig, then shows the dialog, taps a row and dismisses it, checking the server's requests
 * along the way. Asynchronous steps are awaited with NativePromoAdTest.waitFor, which also runs
 * the main looper.
 */
package com.my.target.core.facades;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.my.target.core.models.AdConfig;
import com.my.target.core.models.banners.NativeBanner;
import com.my.target.core.models.sections.BannerSection;
import com.my.target.core.models.stats.Stat;
import com.my.target.core.net.NetManager;
import com.my.target.nativeads.NativeAppwallAd;

import adserver.LoopbackServer;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** Job: NativeAppwallAd loads its banners and shows them. */
@RunWith(RobolectricTestRunner.class)
public class AppwallTest {

    /**
     * Root folder for the loopback server; JUnit makes a new one before each test and deletes it
     * afterwards.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Filled by the listener and read by the assertions; JUnit builds a new test instance per
     * test, so each test starts with an empty list.
     */
    private final List<String> events = new ArrayList<>();
    private LoopbackServer server;

    private final NativeAppwallAd.AppwallAdListener listener = new NativeAppwallAd.AppwallAdListener() {
        @Override
        public void onLoad(NativeAppwallAd ad) {
            events.add("load");
        }

        @Override
        public void onNoAd(String reason, NativeAppwallAd ad) {
            events.add("noAd");
        }

        @Override
        public void onClick(NativeBanner banner, NativeAppwallAd ad) {
            // The banner's title is part of the entry, so the assertion also proves which banner
            // was clicked.
            events.add("click " + banner.getTitle());
        }

        @Override
        public void onDismiss(NativeAppwallAd ad) {
            events.add("dismiss");
        }
    };

    @Before
    public void startServer() throws Exception {
        server = new LoopbackServer(folder.getRoot());
        // Static setting, so it is reset in stopServer; otherwise later tests would keep sending
        // requests to a closed server.
        NetManager.customUrl = server.getUrl() + "/";
    }

    @After
    public void stopServer() {
        NetManager.customUrl = null;
        server.close();
    }

    /**
     * Each banner gets its own stat URL, /stat plus its id, so the request a tap causes can be
     * traced back to its banner.
     */
    private NativeBanner banner(String id, String title) {
        NativeBanner banner = new NativeBanner(id, "");
        banner.setTitle(title);
        banner.addStat(new Stat("", server.getUrl() + "/stat" + id));
        return banner;
    }

    /**
     * Depth-first search from view, the view itself included; returns the first TextView whose
     * text equals text exactly, or null if none does.
     */
    private static TextView findText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void slotWithoutAnAdReportsNoAd() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The server's folder is empty, so the request for slot 9 finds no ad and the listener
        // should get onNoAd and nothing else.
        NativeAppwallAd ad = new NativeAppwallAd(9, activity);
        ad.setListener(listener);
        ad.load();
        // Waits until any callback has arrived; waitFor returns even on timeout, and the assertion
        // then fails with whatever was recorded.
        NativePromoAdTest.waitFor(() -> !events.isEmpty());
        assertEquals(List.of("noAd"), events);
    }

    @Test
    public void loadedBannersAreShownInADialogAndATapOpensOne() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BannerSection section = new BannerSection("", 0);
        section.addBanner(banner("1", "First app"));
        section.addBanner(banner("2", "Second app"));
        AdConfig config = new AdConfig(0);
        config.addSection(section);

        NativeAppwallAd ad = new NativeAppwallAd(9, activity);
        ad.setListener(listener);
        ((BaseAd) ad).onAnswer(config, null);
        // The answer is handled at once: both banners from the section are already available, with
        // no waiting.
        assertEquals(2, ad.getBanners().size());

        ad.show();
        // Robolectric keeps the most recently created dialog, which here is the one show() opened.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        View content = dialog.getWindow().getDecorView();
        assertNotNull(findText(content, "First app"));
        TextView second = findText(content, "Second app");
        // Showing the two rows makes requests to the server; only their number is checked, not
        // their paths.
        NativePromoAdTest.waitFor(() -> server.getRequests().size() >= 2);
        // waitFor stops at two or more, so this exact count also catches an extra request.
        assertEquals(2, server.getRequests().size());

        ((View) second.getParent().getParent()).performClick();
        // The tap above went to the view two levels above the second title. Requests are recorded
        // in order, so index 2 is the third one, and it must be /stat2, the stat URL banner() gave
        // the second banner.
        NativePromoAdTest.waitFor(() -> server.getRequests().size() >= 3);
        assertEquals("/stat2", server.getRequests().get(2).path);

        ad.dismiss();
        // Runs pending main-looper work so the dismiss callback is recorded before the sequence is
        // checked.
        ShadowLooper.idleMainLooper();
        assertEquals(List.of("load", "click Second app", "dismiss"), events);
    }
}
