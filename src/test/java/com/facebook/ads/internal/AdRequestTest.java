package com.facebook.ads.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import com.facebook.ads.internal.crashreport2.AdDataBundle;
import com.facebook.ads.internal.o.b;
import com.facebook.ads.internal.o.c;
import com.facebook.ads.internal.protocol.AdErrorType;
import com.facebook.ads.internal.protocol.d;
import com.facebook.ads.internal.protocol.f;
import com.facebook.ads.internal.protocol.h;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AdRequestTest {
    private static b request(Context context, String placement) {
        return new b(context, new AdDataBundle(context, false), placement, null, f.j, d.a, "session", "request",
                0, false, false, new h(null, null), null);
    }

    @Test
    public void requestWithoutNetworkReportsANetworkError() {
        Context context = RuntimeEnvironment.getApplication();
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        final List<com.facebook.ads.internal.protocol.a> errors = new ArrayList<>();
        c adRequest = new c(context);
        adRequest.a(new c.a() {
            @Override
            public void a(com.facebook.ads.internal.o.h response) {
            }

            @Override
            public void a(com.facebook.ads.internal.protocol.a error) {
                errors.add(error);
            }
        });
        adRequest.a(request(context, "placement"));
        assertEquals(1, errors.size());
        assertEquals(AdErrorType.NETWORK_ERROR, errors.get(0).a());
    }

    @Test
    public void nativeRequestIsRateLimitedFor15Seconds() {
        Context context = RuntimeEnvironment.getApplication();
        b first = request(context, "limited");
        assertFalse(com.facebook.ads.internal.o.a.a(first));
        com.facebook.ads.internal.o.a.b(first);
        assertTrue(com.facebook.ads.internal.o.a.a(request(context, "limited")));
    }

    @Test
    public void aConfiguredCookieWithoutAnExpiryIsLeftToTheOneHourDefault() {
        assertNull(com.facebook.ads.internal.h.b.a("[{}]").get(0).d);
    }
}
