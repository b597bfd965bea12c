package com.facebook.ads.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.widget.RelativeLayout;

import com.facebook.ads.internal.n.NativeAdManager;
import com.facebook.ads.internal.nativead.AdContentLayout;
import com.facebook.ads.internal.nativead.ClientProfile;
import com.facebook.ads.internal.protocol.AdErrorType;
import com.facebook.ads.internal.util.Unit;
import com.facebook.ads.internal.view.WidthBoundedLayout;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NativeAdTest {
    @Test
    public void loadReportsItsErrorAndTheLayoutIsBuilt() {
        Context context = RuntimeEnvironment.getApplication();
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
        adChoices.setLayoutParams(new RelativeLayout.LayoutParams(40, 40));
        new AdContentLayout(context, ad, container, adChoices, new RelativeLayout(context), ClientProfile.d,
                new com.facebook.ads.internal.n.h());
        assertEquals(Math.round(Unit.density * 400), container.getLayoutParams().height);
        WidthBoundedLayout content = (WidthBoundedLayout) container.getChildAt(0);
        assertEquals(3, ((android.view.ViewGroup) content.getChildAt(0)).getChildCount());
        assertTrue(content.getChildAt(1) == adChoices);
    }
}
