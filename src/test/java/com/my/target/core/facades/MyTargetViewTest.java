/*
 * Places a MyTargetView for slot 5 into a Robolectric activity and checks what it shows, with
 * requests going to a loopback server through NetManager.customUrl. One test lets a real load
 * reach the server and expects noAd. The other two skip the network: answer() reaches the view's
 * private facade field by reflection and hands it a built AdConfig. A teaser banner must become a
 * StandardNative300x250View whose button records a click and sends its stat. An html banner must
 * load its page into a BannerWebView, receive the ad's config once the page finishes, and have its
 * console events consumed.
 */
package com.my.target.core.facades;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ConsoleMessage;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.my.target.ads.MyTargetView;
import com.my.target.core.models.AdConfig;
import com.my.target.core.models.banners.BannerData;
import com.my.target.core.models.sections.ContentSection;
import com.my.target.core.models.stats.Stat;
import com.my.target.core.net.NetManager;
import com.my.target.core.ui.views.StandardNative300x250View;
import com.my.target.core.ui.views.chrome.BannerWebView;

import adserver.LoopbackServer;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job: MyTargetView in an activity loads a banner for a slot and shows it (HTML, or the native 300x250 view). */
@RunWith(RobolectricTestRunner.class)
public class MyTargetViewTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Filled by the listener that setUp registers; each test instance starts with an empty list.
     */
    private final List<String> events = new ArrayList<>();
    private LoopbackServer server;
    /**
     * Created in setUp and used by every test; answer() reads its facade.
     */
    private MyTargetView view;

    @Before
    public void setUp() throws Exception {
        server = new LoopbackServer(folder.getRoot());
        NetManager.customUrl = server.getUrl() + "/";
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        view = new MyTargetView(activity);
        // The view is attached to the activity's window before init and load, so it can be
        // measured and shown as in an app.
        activity.setContentView(view);
        view.init(5);
        view.setListener(new MyTargetView.MyTargetViewListener() {
            @Override
            public void onLoad(MyTargetView v) {
                events.add("load");
            }

            @Override
            public void onNoAd(String reason, MyTargetView v) {
                events.add("noAd");
            }

            @Override
            public void onClick(MyTargetView v) {
                events.add("click");
            }
        });
    }

    @After
    public void stopServer() {
        NetManager.customUrl = null;
        server.close();
    }

    /** Hands the view's facade a parsed answer, as its loader does (hidden strings keep the parser from making one). */
    private void answer(ContentSection section, JSONObject json) throws Exception {
        AdConfig config = new AdConfig(0);
        // The JSON becomes the config's json, where the html test puts the page under its blank
        // key.
        config.setSessionId("session");
        config.setJson(json);
        config.addSection(section);
        // The lookup is by name, so renaming the field in MyTargetView makes this throw
        // NoSuchFieldException at run time, not at compile time.
        Field field = MyTargetView.class.getDeclaredField("facade");
        field.setAccessible(true);
        ((BaseAd) field.get(view)).onAnswer(config, null);
    }

    /**
     * Depth-first search that returns root itself or its first descendant of the given type, or
     * null if there is none.
     */
    private static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void slotWithoutAnAdReportsNoAd() throws Exception {
        // The server's folder is empty, so slot 5 gets no ad and only noAd is expected.
        view.load();
        NativePromoAdTest.waitFor(() -> !events.isEmpty());
        assertEquals(List.of("noAd"), events);
    }

    @Test
    public void nativeBannerIsShownAndItsClickCounted() throws Exception {
        BannerData banner = new BannerData("1", "teaser");
        banner.setTitle("Banner title");
        banner.addStat(new Stat("", server.getUrl() + "/click"));
        ContentSection section = new ContentSection("", 0);
        section.addBanner(banner);
        answer(section, new JSONObject());

        // The answer is handled synchronously: load is recorded before any waiting.
        assertEquals(List.of("load"), events);
        StandardNative300x250View nativeView = find(view, StandardNative300x250View.class);
        assertNotNull(nativeView);
        // The first TextView found depth-first inside the native view must hold the title, so
        // changing the order of that view's children can break this check.
        assertEquals("Banner title", find(nativeView, TextView.class).getText().toString());

        find(nativeView, Button.class).performClick();
        // The click callback comes synchronously with the tap; the stat request is sent in the
        // background and is awaited below.
        assertEquals(List.of("load", "click"), events);
        NativePromoAdTest.waitFor(() -> !server.getRequests().isEmpty());
        // The banner has one stat, so the only request is its URL, /click.
        assertEquals("/click", server.getRequests().get(0).path);
    }

    @Test
    public void htmlBannerIsLoadedIntoTheWebViewAndGetsItsConfig() throws Exception {
        ContentSection section = new ContentSection("", 0);
        // A banner of type html, unlike the teaser above, is shown in a web view rather than in
        // the native layout.
        section.addBanner(new BannerData("1", "html"));
        section.getTimer().setTitle("html");
        JSONObject json = new JSONObject().put("", "<html><body>ad</body></html>");
        answer(section, json);

        BannerWebView webView = find(view, BannerWebView.class);
        assertNotNull(webView);
        // The shadow records the last loadData call, and its data is exactly the string stored
        // under the JSON's blank key.
        assertEquals("<html><body>ad</body></html>", shadowOf((WebView) webView).getLastLoadData().data);
        // the page is loaded: the engine hands it the ad's config through a script call
        shadowOf((WebView) webView).getWebViewClient().onPageFinished(webView, "about:blank");
        assertTrue(shadowOf((WebView) webView).getLastLoadedUrl().contains(json.toString()));
        // an event that the page's script logs is taken by the bridge (its type, hidden, matches no listener)
        ConsoleMessage message = new ConsoleMessage("page event log: {\"\":{\"\":1}}", "", 1, ConsoleMessage.MessageLevel.LOG);
        assertTrue(shadowOf((WebView) webView).getWebChromeClient().onConsoleMessage(message));
    }
}
