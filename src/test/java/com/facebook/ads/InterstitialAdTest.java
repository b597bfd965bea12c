package com.facebook.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import com.facebook.ads.internal.protocol.AdErrorType;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class InterstitialAdTest {
    @Test
    public void loadWithoutNetworkReportsAnErrorAndNothingShows() {
        Context context = RuntimeEnvironment.getApplication();
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        final List<Integer> codes = new ArrayList<>();
        InterstitialAd ad = new InterstitialAd(context, "placement");
        ad.setAdListener(new InterstitialAdListener() {
            public void onInterstitialDisplayed(Ad a) { }
            public void onInterstitialDismissed(Ad a) { }
            public void onError(Ad a, AdError error) { codes.add(error.getErrorCode()); }
            public void onAdLoaded(Ad a) { }
            public void onAdClicked(Ad a) { }
            public void onLoggingImpression(Ad a) { }
        });
        ad.loadAd();
        assertEquals(List.of(AdErrorType.NETWORK_ERROR.getErrorCode()), codes);
        assertFalse(ad.show());
    }
}
