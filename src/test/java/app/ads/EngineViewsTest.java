/*
 * Robolectric tests that drive the engine's banner view, AdConfig, and its interstitial session,
 * shown either in an AdDialog or in the interstitial activity, plus a few view helpers, all
 * against a LoopbackServer. Two shared listeners write loaded, failed, shown and hidden into one
 * events list, so each test checks the order of callbacks as a string. Page loads in a WebView
 * finish only when the test itself calls its shadow's WebViewClient.onPageFinished.
 */
package app.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsResult;
import android.webkit.WebView;
import android.widget.ImageView;

import com.applovin.adview.AppLovinInterstitialActivity;
import com.applovin.impl.adview.bd;

import adserver.LoopbackServer;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

/** The engine's banner view and interstitial, each from the public call a caller makes. */
@RunWith(RobolectricTestRunner.class)
public class EngineViewsTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private LoopbackServer server;
    private Activity activity;
    /**
     * Both listeners append here, so one list shows the order of load and display callbacks
     * together.
     */
    private final List<String> events = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = new LoopbackServer(folder.getRoot());
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.close();
    }

    /**
     * Creates the engine on the test activity and sets adBaseUrl to the loopback server before any
     * load.
     */
    private RatingManager engine(String key) {
        RatingManager sdk = (RatingManager) Tracker.create(key, null, activity);
        sdk.getPreferencesHelper().setValue(SettingsRegistry.adBaseUrl, server.getUrl());
        return sdk;
    }

    /**
     * A delivered ad is recorded as loaded and any progress code as failed.
     */
    private final PlaybackListener loadListener = new PlaybackListener() {
        @Override
        public void onEvent(AdInfo ad) {
            events.add("loaded");
        }

        @Override
        public void onProgress(int code) {
            events.add("failed");
        }
    };

    /**
     * onAdReady is recorded as shown and onAdFailed as hidden.
     */
    private final AdListener2 displayListener = new AdListener2() {
        @Override
        public void onAdReady(AdInfo ad) {
            events.add("shown");
        }

        @Override
        public void onAdFailed(AdInfo ad) {
            events.add("hidden");
        }
    };

    /** An ad as the server's answer makes it: every hidden key reads its one value, here the name of its cached image. */
    private PromoSettings ad(RatingManager sdk, AdListener3 spec) throws Exception {
        // Writes the image and caches it through cacheUrl, so the ad's JSON can name the cached
        // file ad.png.
        ShadowEnvironment.setIsExternalStorageEmulated(true);
        Files.write(new File(folder.getRoot(), "ad.png").toPath(), "image".getBytes());
        sdk.getDialogHelper().cacheUrl(activity, server.getUrl() + "/ad.png", null, false);
        return new PromoSettings(spec, new JSONObject().put("", "ad.png"), new JSONObject().put("", "ad.png"), sdk);
    }

    @Test
    public void bannerAsksForAnAdShowsOneInItsWebViewAndFollowsPauseResumeAndLeavingTheScreen() throws Exception {
        RatingManager sdk = engine("banner-key");
        AdConfig view = new AdConfig(sdk, AdSize.BANNER, activity);
        activity.setContentView(view);
        view.setAdLoadListener(loadListener);
        view.setAdDisplayListener(displayListener);
        // The WebView is the view's first child and stays GONE until a page has finished loading.
        WebView web = (WebView) view.getChildAt(0);
        assertEquals(View.GONE, web.getVisibility());

        view.loadNextAd();
        // The ad service's request stops at a hidden charset name (see AdFetchTest): the load listener hears it.
        EngineCoreTest.await(() -> events.contains("failed"));

        // renderAd takes the prepared ad directly; the WebView then receives the cached name
        // ad.png as its page data.
        view.renderAd(ad(sdk, AdListener3.BANNER), "home");
        EngineCoreTest.await(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
        assertEquals("ad.png", shadowOf(web).getLastLoadDataWithBaseURL().data);
        // Finishing the page shows the WebView and reports shown, after the earlier failed.
        shadowOf(web).getWebViewClient().onPageFinished(web, "");
        assertEquals(View.VISIBLE, web.getVisibility());
        assertEquals("[failed, shown]", events.toString());

        // pause reports hidden; after resume, another page finish reports shown again.
        view.pause();
        EngineCoreTest.await(() -> events.contains("hidden"));
        view.resume();
        shadowOf(web).getWebViewClient().onPageFinished(web, "");
        assertEquals("[failed, shown, hidden, shown]", events.toString());

        // Replacing the content view takes the banner off the screen: a fifth event arrives and
        // the WebView is detached.
        activity.setContentView(new View(activity));
        EngineCoreTest.await(() -> events.size() == 5);
        assertNull(web.getParent());
    }

    @Test
    public void interstitialShowsTheAdInItsDialogAndReportsTheClose() throws Exception {
        RatingManager sdk = engine("interstitial-key");
        // onShown receives the display listener before onFailed hands over the ad with the string
        // home.
        AdEventListener2 session = TrackingView.create(sdk, activity);
        session.onShown(displayListener);

        session.onFailed(ad(sdk, AdListener3.FLUID), "home");
        // A FLUID ad is shown in an AdDialog, found through ShadowDialog.
        EngineCoreTest.await(() -> ShadowDialog.getLatestDialog() instanceof AdDialog);
        AdDialog dialog = (AdDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The dialog's WebView is reached through adView's controller and its webHost field.
        WebView web = ((AdController) dialog.adView.getAdViewController()).webHost;
        EngineCoreTest.await(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
        assertEquals("ad.png", shadowOf(web).getLastLoadDataWithBaseURL().data);
        shadowOf(web).getWebViewClient().onPageFinished(web, "");
        assertEquals("[shown]", events.toString());

        // The close button reports hidden and dismisses the dialog.
        dialog.closeButton.performClick();
        EngineCoreTest.await(() -> events.contains("hidden"));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void anInterstitialTypeAdShowsInTheInterstitialActivityWhoseCloseButtonEndsIt() throws Exception {
        RatingManager sdk = engine("activity-key");
        AdEventListener2 session = TrackingView.create(sdk, activity);
        session.onShown(displayListener);

        // A DEFAULT ad starts the interstitial activity instead; Robolectric only records the
        // intent, so the test builds that activity from it.
        session.onFailed(ad(sdk, AdListener3.DEFAULT), "home");
        EngineCoreTest.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent started = shadowOf(activity).getNextStartedActivity();
        AppLovinInterstitialActivity shown = Robolectric.buildActivity(AppLovinInterstitialActivity.class, started).setup().get();
        // The WebView sits in an AdConfig, the first child of the activity's root view.
        WebView web = ((AdController) ((AdConfig) ((ViewGroup) bd.getRoot(shown)).getChildAt(0)).getAdViewController()).webHost;
        EngineCoreTest.await(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
        shadowOf(web).getWebViewClient().onPageFinished(web, "");
        assertEquals("[shown]", events.toString());

        // Clicking the activity's close button reports hidden and finishes the activity.
        bd.getCloseButton(shown).performClick();
        EngineCoreTest.await(() -> events.contains("hidden"));
        assertTrue(shown.isFinishing());
    }

    @Test
    public void theInterstitialActivityStartedForASessionWithoutAnAdEndsAndIsDestroyedCleanly() {
        // nextSession is set before the activity is built, handing it a session with no ad; the
        // activity must finish by itself and then survive destroy.
        AppLovinInterstitialActivity.nextSession = (AdSession) TrackingView.create(engine("empty-key"), activity);
        ActivityController<AppLovinInterstitialActivity> controller = Robolectric.buildActivity(AppLovinInterstitialActivity.class).setup();
        assertTrue(controller.get().isFinishing());
        controller.destroy();
    }

    @Test
    public void aBackPressWithoutAShownAdOrWhilePausedLeavesTheBannerAsItIs() {
        AdConfig view = new AdConfig(engine("back-key"), AdSize.BANNER, activity);
        AdController controller = (AdController) view.getAdViewController();
        // No assertion: the test passes if handleBackPress throws nothing, both before any ad and
        // while paused.
        controller.handleBackPress();
        view.pause();
        controller.handleBackPress();
    }

    @Test
    public void anImageThatCannotBeLoadedLeavesNoRecycledBitmapOnItsView() {
        ImageView image = new ImageView(activity);
        // A 4x4 bitmap is set first so the test can see loadImage clear it when the file is
        // missing.
        image.setImageBitmap(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
        AppUtils.loadImage(image, Uri.fromFile(new File(folder.getRoot(), "missing.png")), 1);
        assertNull(image.getDrawable());
    }

    @Test
    public void thePagesAlertConfirmAndLeaveDialogsAreAnsweredSoItsScriptGoesOn() {
        ConsoleChromeClient client = new ConsoleChromeClient(engine("dialog-key"));
        WebView web = new WebView(activity);
        List<Boolean> answers = new ArrayList<>();
        // Each JsResult's callback records its answer: alert and beforeunload are confirmed,
        // giving true, true, while confirm is cancelled; every handler returns true to take the
        // dialog over from the WebView.
        assertTrue(client.onJsAlert(web, "", "alert", new JsResult(result -> answers.add(result.getResult()))));
        assertTrue(client.onJsBeforeUnload(web, "", "leave", new JsResult(result -> answers.add(result.getResult()))));
        assertEquals(List.of(true, true), answers);
        JsResult confirm = new JsResult(result -> answers.add(result.getResult()));
        assertTrue(client.onJsConfirm(web, "", "confirm", confirm));
        assertTrue(shadowOf(confirm).wasCancelled());
    }
}
