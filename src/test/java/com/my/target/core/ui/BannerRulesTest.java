/*
 * Tests the parts under the banner views one at a time, with no server: each test builds the
 * object itself and reads the outcome through Robolectric. Measuring and configuration changes are
 * driven by hand, with the main looper idled for a second so posted layout work runs. Started
 * activities are read from the application's or activity's shadow, and console messages are built
 * with message().
 */
package com.my.target.core.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;
import android.webkit.ConsoleMessage;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.my.target.ads.MyTargetActivity;
import com.my.target.core.communication.js.JsEventParser;
import com.my.target.core.communication.js.JsEventRegistry;
import com.my.target.core.communication.js.events.JsEvent;
import com.my.target.core.models.ClickArea;
import com.my.target.core.models.banners.BannerData;
import com.my.target.core.ui.views.AdView;
import com.my.target.core.ui.views.StandardNativeView;
import com.my.target.core.utils.BannerLinkOpener;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * The rules that the banner view rests on: the banner frame's size, the native banner's text slides and button, the JS
 * bridge's parsing and dispatch, a banner's links and those of its in-app browser.
 */
@RunWith(RobolectricTestRunner.class)
public class BannerRulesTest {

    private static ConsoleMessage message(String text) {
        return new ConsoleMessage(text, "", 1, ConsoleMessage.MessageLevel.LOG);
    }

    @Test
    public void frameKeepsAFixedSizeOrStaysWithinItsMaximumWidth() {
        AdView fixed = new AdView(RuntimeEnvironment.getApplication());
        fixed.setFixedSize(300, 250);
        // An AT_MOST limit of 1000 by 1000 still measures as exactly 300 by 250 once a fixed size
        // is set.
        fixed.measure(MeasureSpec.makeMeasureSpec(1000, MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(1000, MeasureSpec.AT_MOST));
        assertEquals(300, fixed.getMeasuredWidth());
        assertEquals(250, fixed.getMeasuredHeight());

        AdView capped = new AdView(RuntimeEnvironment.getApplication());
        capped.setMaxWidth(640);
        capped.measure(MeasureSpec.makeMeasureSpec(1000, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(50, MeasureSpec.EXACTLY));
        // Even an EXACTLY spec of 1000 wide is cut down to the 640 maximum.
        assertEquals(640, capped.getMeasuredWidth());
    }

    @Test
    public void aRotationRebuildsTheNativeBannersTextSlidesOnce() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        StandardNativeView bannerView = new StandardNativeView(50, "320x50", activity);
        activity.setContentView(bannerView);
        BannerData banner = new BannerData("1", "teaser");
        banner.setTitle("Banner title");
        banner.setDisclaimer("Text under the title");
        bannerView.setBanner(banner, 0);
        // Slides are built from posted tasks, so a second of looper time is run before they are
        // counted.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // The count after the first build is the baseline for the rotation check.
        int slides = bannerView.getSlideCount();
        assertTrue("no text slide was built", slides > 1);

        Configuration landscape = new Configuration(activity.getResources().getConfiguration());
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
        bannerView.dispatchConfigurationChanged(landscape);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // The same count after a landscape change means the slides were rebuilt in place, not
        // added to the ones already there.
        assertEquals(slides, bannerView.getSlideCount());
    }

    @Test
    public void aNativeBannersButtonIsEnabledAgainForABannerWhoseButtonIsClickable() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        StandardNativeView bannerView = new StandardNativeView(50, "320x50", activity);
        BannerData banner = new BannerData("1", "teaser");
        banner.setClickArea(new ClickArea(0));
        bannerView.setBanner(banner, 0);
        // The same view is reused for both banners, so this also checks that setBanner turns the
        // button back on after an earlier banner turned it off.
        assertFalse(bannerView.findViewById(403).isEnabled());
        BannerData clickable = new BannerData("2", "teaser");
        clickable.setClickArea(new ClickArea(true));
        bannerView.setBanner(clickable, 0);
        assertTrue(bannerView.findViewById(403).isEnabled());
    }

    @Test
    public void aBannerLinkThatNoAppOpensIsDroppedWithoutACrash() {
        Application app = RuntimeEnvironment.getApplication();
        // With this set, Robolectric's startActivity throws ActivityNotFoundException for an
        // intent that no activity resolves, as a device would.
        shadowOf(app).checkActivities(true);
        BannerData banner = new BannerData("1", "teaser");
        banner.setTrackingLink("nosuchscheme://offer");
        banner.setOpenInBrowser(true);
        new BannerLinkOpener().handleClick(banner, app);
        // Nothing resolves the unknown scheme, so the test passes only if handleClick gets past
        // the failed start without throwing.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void consoleEventsGoToTheListenerOfTheirTypeAndOtherMessagesAreIgnored() {
        // Text that lacks the event prefix's JSON, and empty text, both parse to null.
        assertNull(JsEventParser.parse(message("page event log: not json")));
        assertNull(JsEventParser.parse(message("")));

        JsEvent event = JsEventParser.parse(message("page event log: {\"\":{\"\":1}}"));
        List<JsEvent> received = new ArrayList<>();
        JsEventRegistry registry = new JsEventRegistry();
        // The listener is keyed by the parsed event's own type, so the check holds whatever that
        // type is.
        registry.addListener(event.getType(), received::add);
        // A listener for another type would add null, so the list holding only the event shows
        // that dispatch picks listeners by type.
        registry.addListener("other", e -> received.add(null));
        registry.dispatch(event);
        assertEquals(List.of(event), received);

        registry.clear();
        registry.dispatch(event);
        // After clear, dispatching adds nothing, so the count stays at the one earlier delivery.
        assertEquals(1, received.size());
    }

    @Test
    public void theBrowsersPagesFollowTheirWebLinksAndHandOtherLinksToTheirApp() {
        // The browser activity gets its start URL as an extra under a blank key.
        MyTargetActivity browser = Robolectric.buildActivity(MyTargetActivity.class, new Intent().putExtra("", "https://example.com/")).setup().get();
        ViewGroup layout = (ViewGroup) ((ViewGroup) browser.findViewById(android.R.id.content)).getChildAt(0);
        // The web view is the last child of the activity's root layout.
        WebView web = (WebView) layout.getChildAt(layout.getChildCount() - 1);
        WebViewClient client = shadowOf(web).getWebViewClient();
        // false lets the WebView load the https link itself.
        assertFalse(client.shouldOverrideUrlLoading(web, "https://example.com/next"));
        assertTrue(client.shouldOverrideUrlLoading(web, "tel:123"));
        // true means the browser handled the tel link by starting an activity whose data is that
        // URI.
        assertEquals(Uri.parse("tel:123"), shadowOf(browser).getNextStartedActivity().getData());
    }
}
