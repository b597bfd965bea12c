/*
 * Loads an interstitial for slot 7 from a loopback server that answers with an empty VAST
 * document, then calls showDialog. The listener records the name of each callback. The test
 * requires noAd to be the only event and no dialog to be showing, so showing an ad that never
 * loaded must do nothing.
 */
package com.my.target.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;

import com.my.target.core.net.NetManager;

import adserver.LoopbackServer;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class InterstitialAdTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void loadWithoutAnAdReportsNoAdAndShowsNothing() throws Exception {
        Files.write(new File(folder.getRoot(), "7").toPath(), "<VAST version=\"2.0\"/>".getBytes());
        List<String> events = new ArrayList<>();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        try (LoopbackServer server = new LoopbackServer(folder.getRoot())) {
            // The static customUrl is reset in finally so that it does not outlive this server
            // into other tests.
            NetManager.customUrl = server.getUrl() + "/";
            InterstitialAd ad = new InterstitialAd(7, activity);
            ad.setListener(new InterstitialAd.InterstitialAdListener() {
                public void onLoad(InterstitialAd a) { events.add("load"); }
                public void onNoAd(String reason, InterstitialAd a) { events.add("noAd"); }
                public void onClick(InterstitialAd a) { events.add("click"); }
                public void onDismiss(InterstitialAd a) { events.add("dismiss"); }
                public void onVideoCompleted(InterstitialAd a) { events.add("video"); }
                public void onDisplay(InterstitialAd a) { events.add("display"); }
            });
            ad.load();
            // Polls up to 500 times at 10 ms, idling the main looper so a callback posted there
            // can run, and stops at the first event.
            for (int i = 0; i < 500 && events.isEmpty(); i++) {
                Thread.sleep(10);
                ShadowLooper.idleMainLooper();
            }
            ad.showDialog();
        } finally {
            NetManager.customUrl = null;
        }
        assertEquals(List.of("noAd"), events);
        assertFalse(ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
    }
}
