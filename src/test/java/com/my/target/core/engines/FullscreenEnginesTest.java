/*
 * Builds full-screen ad engines through EngineFactory for image, promo card, rated and section
 * banners, and also builds a carousel view and a video view directly. It checks the views they add
 * and the callbacks they send. Each facade's listener and the engine's host callback write into
 * one shared events list, so a single assertion shows the order across both. image() gives each
 * banner a ready 20x40 bitmap. The video tests use Robolectric's media player shadow and a proxy
 * listener that records method names.
 */
package com.my.target.core.engines;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.my.target.core.controllers.CallAwaiter;
import com.my.target.core.facades.AdFacade;
import com.my.target.core.facades.ImageBannerFacade;
import com.my.target.core.facades.PromoBannerFacade;
import com.my.target.core.facades.SectionFacade;
import com.my.target.core.facades.SingleBannerFacade;
import com.my.target.core.factories.EngineFactory;
import com.my.target.core.models.AdConfig;
import com.my.target.core.models.banners.CardBanner;
import com.my.target.core.models.banners.ImageBanner;
import com.my.target.core.models.banners.RatedBanner;
import com.my.target.core.models.banners.VideoBanner;
import com.my.target.core.models.sections.Section;
import com.my.target.core.ui.views.FSImageView;
import com.my.target.core.ui.views.controls.IconButton;
import com.my.target.core.ui.views.fspromo.carousel.FSPromoCarouselHorizontalView;
import com.my.target.core.ui.views.fspromo.defaultview.FSPromoBodyView;
import com.my.target.core.ui.views.fspromo.defaultview.FSPromoDefaultView;
import com.my.target.core.ui.views.video.VideoTextureView;
import com.my.target.nativeads.models.VideoData;
import com.my.target.nativeads.models.ImageData;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class FullscreenEnginesTest {

    /**
     * JUnit makes a new test instance for each test, so each test gets its own activity and an
     * empty events list.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final List<String> events = new ArrayList<>();

    private final AdFacade.Listener facadeListener = new AdFacade.Listener() {
        public void onLoad(AdFacade f) { events.add("load"); }
        public void onError(String reason, AdFacade f) { events.add("error"); }
        public void onDisplay(AdFacade f) { events.add("display"); }
        public void onClick(AdFacade f) { events.add("click"); }
        public void onDismiss(AdFacade f) { events.add("dismiss"); }
        public void onVideoCompleted(AdFacade f) { events.add("video"); }
    };

    /**
     * Host callbacks record the boolean passed to onClick, so the assertions can tell a click that
     * closes the ad from one that does not.
     */
    private final CallAwaiter.Callback host = new CallAwaiter.Callback() {
        public void onClick(boolean closeAfter) { events.add("host click " + closeAfter); }
        public void onCloseClick() { events.add("host close"); }
    };

    private static ImageData image() {
        // The bitmap's 20x40 size matches the width and height given to ImageData.
        ImageData image = new ImageData("http://127.0.0.1:9/i.png", 20, 40);
        image.setData(Bitmap.createBitmap(20, 40, Bitmap.Config.ARGB_8888));
        return image;
    }

    @Test
    public void imageAdShowsTakesClicksAndCloses() {
        ImageBanner banner = new ImageBanner("1", "");
        // (the facade's load stops at the hidden window service name: the image is taken as loaded)
        banner.setPortraitImage(image());
        ImageBannerFacade facade = new ImageBannerFacade(banner, new AdConfig(0), activity);
        facade.setListener(facadeListener);
        FrameLayout container = new FrameLayout(activity);
        // The engine adds its view to container, and as the last assertion shows, destroy must
        // remove it again.
        Engine engine = EngineFactory.createEngine(facade, container, activity);
        engine.setListener(host);
        engine.start();
        FSImageView view = (FSImageView) container.getChildAt(0);
        // Trace: display comes before any click. The image click gives a facade click, then a host
        // click with true; the close button gives host close; destroy gives dismiss.
        view.getImageView().performClick();
        view.getCloseButton().performClick();
        engine.destroy();
        assertEquals(List.of("display", "click", "host click true", "host close", "dismiss"), events);
        assertEquals(0, container.getChildCount());
    }

    /**
     * Shared path for banners whose only check is that start puts at least one view into the
     * container; the engine is destroyed without any check on events.
     */
    private void showAndClose(AdFacade facade) {
        facade.setListener(facadeListener);
        FrameLayout container = new FrameLayout(activity);
        Engine engine = EngineFactory.createEngine(facade, container, activity);
        engine.setListener(host);
        engine.start();
        assertTrue(container.getChildCount() > 0);
        engine.destroy();
    }

    @Test
    public void promoCardHtmlAndSectionAdsBuildTheirViews() {
        CardBanner card = new CardBanner("2", "");
        card.setTitle("title");
        card.setImage(image());
        PromoBannerFacade promo = new PromoBannerFacade(card, new AdConfig(0), activity);
        promo.setListener(facadeListener);
        FrameLayout container = new FrameLayout(activity);
        Engine engine = EngineFactory.createEngine(promo, container, activity);
        engine.setListener(host);
        engine.start();
        // the card's X (not its video control) closes it
        FSPromoDefaultView view = (FSPromoDefaultView) container.getChildAt(0);
        // The body view, found by its type among the direct children, must have at least one child
        // once a card with a title and an image is shown.
        assertTrue(((ViewGroup) child(view, FSPromoBodyView.class)).getChildCount() > 0);
        closeButton(view).performClick();
        // events is passed as the message, so a failure prints what was recorded.
        assertTrue(events.toString(), events.contains("host close"));
        engine.destroy();
        assertTrue(events.contains("dismiss"));

        // (a video ad stops at a hidden banner type: see README)
        showAndClose(new SingleBannerFacade(new RatedBanner("4", ""), new AdConfig(0), activity));

        Section section = new Section("s", 0);
        ImageBanner slide = new ImageBanner("5", "");
        slide.setPortraitImage(image());
        section.addBanner(slide);
        // Clearing the list first leaves only the section ad's events, which must be display and
        // then dismiss, with no clicks.
        events.clear();
        showAndClose(new SectionFacade(section, new AdConfig(0), activity));
        assertEquals(List.of("display", "dismiss"), events);
    }

    /**
     * Returns the first direct child of the given type, or null; deeper levels are not searched.
     */
    private static View child(ViewGroup group, Class<?> type) {
        for (int i = 0; i < group.getChildCount(); i++) {
            if (type.isInstance(group.getChildAt(i))) {
                return group.getChildAt(i);
            }
        }
        return null;
    }

    /** The promo view's X: its icon button that is not its video control. */
    private static View closeButton(FSPromoDefaultView view) {
        for (int i = 0; i < view.getChildCount(); i++) {
            // Children are scanned in order, so if there are several such buttons the first one is
            // taken; the method returns null if there is none.
            if (view.getChildAt(i) instanceof IconButton && view.getChildAt(i) != view.getMenuButton()) {
                return view.getChildAt(i);
            }
        }
        return null;
    }

    @Test
    public void aVideoPromoThatDoesNotPlayByItselfKeepsItsCloseButtonHiddenOnResume() {
        CardBanner card = new CardBanner("3", "");
        card.setImage(image());
        VideoBanner video = new VideoBanner("v", "");
        // With an empty video data list, the close button must be GONE after start and must still
        // be GONE after a pause and a resume.
        video.setVideoData(new ArrayList<>());
        card.setVideoBanner(video);
        FrameLayout container = new FrameLayout(activity);
        Engine engine = EngineFactory.createEngine(new PromoBannerFacade(card, new AdConfig(0), activity), container, activity);
        engine.start();
        FSPromoDefaultView view = (FSPromoDefaultView) container.getChildAt(0);
        View close = closeButton(view);
        assertEquals(View.GONE, close.getVisibility());
        engine.pause();
        engine.resume();
        assertEquals(View.GONE, close.getVisibility());
    }

    @Test
    public void aCarouselsCloseButtonShowsTheCloseIconAndNotTheAdsImage() {
        CardBanner card = new CardBanner("6", "");
        card.setImage(image());
        FSPromoCarouselHorizontalView carousel = new FSPromoCarouselHorizontalView(activity);
        carousel.setBanner(card);
        IconButton close = (IconButton) child(carousel, IconButton.class);
        // Bitmap identity is compared, not pixel content.
        assertNotSame(card.getImage().getData(), ((BitmapDrawable) close.getDrawable()).getBitmap());
    }

    @Test
    public void aVideoLoadedBeforeItsSurfaceIsThereStartsOnceItIs() {
        List<String> calls = new ArrayList<>();
        VideoTextureView video = new VideoTextureView(activity);
        // A dynamic proxy implements every VideoListener method at once and records each call by
        // name; it returns null, which suits methods declared void.
        video.setVideoListener((VideoTextureView.VideoListener) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{VideoTextureView.VideoListener.class}, (proxy, method, args) -> {
                    calls.add(method.getName());
                    return null;
                }));
        String url = "http://127.0.0.1:9/v.mp4";
        // Registering media info (duration 1000 ms, no preparation delay) lets the shadow player
        // prepare this URL without any network.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(activity, Uri.parse(url)), new ShadowMediaPlayer.MediaInfo(1000, 0));
        video.load(new VideoData(url), true);
        // The surface arrives only after load. After that, exactly one call, onLoadStart, is
        // expected, and the state is expected to be 1.
        video.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), 320, 180);
        assertEquals(List.of("onLoadStart"), calls);
        assertEquals(1, video.getState());
    }
}
