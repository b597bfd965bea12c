/*
 * Exercises the native-ad manager in three ways: a load with no active network, a manager built
 * around a hand-made adapter whose ad is ready, and the image cache fed a file that does not
 * decode. The first test also builds an AdContentLayout around the failed ad and checks the size
 * and child order it produces. LoadedAd subclasses the adapter type ab with fixed answers. It
 * keeps the view it is registered on and each click's extras, so the second test can see what the
 * manager forwards to it.
 */
package com.facebook.ads.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.facebook.ads.internal.adapters.ab;
import com.facebook.ads.internal.adapters.ac;
import com.facebook.ads.internal.n.NativeAdManager;
import com.facebook.ads.internal.nativead.AdContentLayout;
import com.facebook.ads.internal.nativead.ClientProfile;
import com.facebook.ads.internal.protocol.AdErrorType;
import com.facebook.ads.internal.util.Unit;
import com.facebook.ads.internal.view.WidthBoundedLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBitmapFactory;

@RunWith(RobolectricTestRunner.class)
public class NativeAdTest {
    @Test
    public void loadReportsItsErrorAndTheLayoutIsBuilt() {
        Context context = RuntimeEnvironment.getApplication();
        // With no active network info, the load is expected to fail before loadAd returns: the
        // listener must get only NETWORK_ERROR and the ad has no title.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        final List<AdErrorType> errors = new ArrayList<>();
        NativeAdManager ad = new NativeAdManager(context, "placement", null);
        ad.setAdListener(new com.facebook.ads.internal.n.b() {
            public void a() { }
            public void a(com.facebook.ads.internal.protocol.a error) { errors.add(error.a()); }
            public void b() { }
            public void c() { }
        });
        ad.loadAd(EnumSet.noneOf(com.facebook.ads.internal.n.d.class), null);
        assertEquals(List.of(AdErrorType.NETWORK_ERROR), errors);
        assertNull(ad.getAdTitleText());

        RelativeLayout container = new RelativeLayout(context);
        RelativeLayout adChoices = new RelativeLayout(context);
        // The test later requires this exact object as the content's second child, so the layout
        // must place it and not a copy.
        adChoices.setLayoutParams(new RelativeLayout.LayoutParams(40, 40));
        new AdContentLayout(context, ad, container, adChoices, new RelativeLayout(context), ClientProfile.d,
                new com.facebook.ads.internal.n.h());
        // The height is 400 scaled by Unit.density and rounded, e.g. 400 at density 1.0 or 800 at
        // density 2.0.
        assertEquals(Math.round(Unit.density * 400), container.getLayoutParams().height);
        WidthBoundedLayout content = (WidthBoundedLayout) container.getChildAt(0);
        assertEquals(3, ((android.view.ViewGroup) content.getChildAt(0)).getChildCount());
        assertTrue(content.getChildAt(1) == adChoices);
    }

    /** A loaded native ad as an adapter hands it over; it records the clicks it is told of. */
    static class LoadedAd extends ab {
        final List<Map<String, String>> clicks = new ArrayList<>();
        View registered;

        public boolean a_() { return true; }
        /**
         * Clearing registered here lets the test see that unregisterView reached the adapter.
         */
        public void b_() { registered = null; }
        public boolean c_() { return true; }
        public String c() { return "subtitle"; }
        public boolean d() { return false; }
        public boolean g() { return true; }
        public int j() { return 0; }
        public int k() { return 1000; }
        public com.facebook.ads.internal.n.f l() { return null; }
        public com.facebook.ads.internal.n.f m() { return null; }
        public com.facebook.ads.internal.n.h n() { return null; }
        public String o() { return "Install"; }
        public String p() { return "body"; }
        public String q() { return null; }
        /**
         * The manager's getAdTitleText is expected to return this value.
         */
        public String r() { return "Title"; }
        public String s() { return null; }
        public com.facebook.ads.internal.n.g t() { return null; }
        public com.facebook.ads.internal.n.f u() { return null; }
        public String v() { return null; }
        public String w() { return null; }
        public String x() { return null; }
        public String y() { return null; }
        public com.facebook.ads.internal.n.j z() { return com.facebook.ads.internal.n.j.b; }
        public String A() { return null; }
        public List<NativeAdManager> B() { return null; }
        public String C() { return null; }
        public int D() { return 0; }
        public com.facebook.ads.internal.n.c E() { return null; }
        public String G() { return null; }
        public void a(int clickType) { }
        /**
         * Keeping the view lets the test check that registerView passed the same object on.
         */
        public void a(View view, List<View> clickableViews) { registered = view; }
        public void a(ac listener) { }
        /**
         * Each extras map received here counts as one logged click.
         */
        public void b(Map<String, String> extras) { clicks.add(extras); }
        public boolean show() { return false; }
        public void onDestroy() { }
    }

    @Test
    public void registeredViewTakesClicksAndTheAdLogsThem() {
        Context context = RuntimeEnvironment.getApplication();
        LoadedAd loaded = new LoadedAd();
        // Building the manager directly from an adapter involves no load, so the title can be read
        // at once.
        NativeAdManager ad = new NativeAdManager(context, loaded, null, null);
        assertEquals("Title", ad.getAdTitleText());
        FrameLayout view = new FrameLayout(context);
        ad.registerView(view);
        assertTrue(loaded.registered == view);
        // registerView must attach a click listener to the view, and performAdClick must then
        // reach b(Map) exactly once.
        assertTrue(view.hasOnClickListeners());
        ad.performAdClick();
        assertEquals(1, loaded.clicks.size());
        ad.unregisterView();
        assertNull(loaded.registered);
    }

    @Test
    public void anImageFileThatIsNoImageLoadsAsNoneAndIsNotCached() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File file = new File(context.getFilesDir(), "icon.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write("not an image".getBytes());
        }
        // With invalid image data refused, Robolectric's BitmapFactory returns null for these text
        // bytes instead of a blank bitmap, so the cache's a(String) is expected to return null.
        ShadowBitmapFactory.setAllowInvalidImageData(false);
        // the file prefix is hidden (""): the path itself is the image's URL
        assertNull(com.facebook.ads.internal.d.c.a(context).a(file.getPath()));
    }
}
