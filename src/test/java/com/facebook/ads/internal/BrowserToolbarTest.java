package com.facebook.ads.internal;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.facebook.ads.internal.view.toolbar.BrowserToolbar;
import com.facebook.ads.internal.view.toolbar.DeviceRequestBody;
import com.facebook.ads.internal.view.toolbar.NavigationHandler;
import com.facebook.ads.internal.view.toolbar.TitleSubtitleView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BrowserToolbarTest {
    @Test
    public void toolbarShowsTitleAndHostAndHandlerForwardsTheMetric() {
        Context context = RuntimeEnvironment.getApplication();
        BrowserToolbar toolbar = new BrowserToolbar(context);
        toolbar.setTitle("Landing page");
        toolbar.setUrl("https://ads.invalid/landing");
        TitleSubtitleView title = (TitleSubtitleView) toolbar.getChildAt(1);
        TextView titleText = (TextView) title.getChildAt(0);
        TextView subtitle = (TextView) title.getChildAt(1);
        assertEquals("Landing page", titleText.getText().toString());
        assertEquals("ads.invalid", subtitle.getText().toString());
        assertEquals(View.VISIBLE, subtitle.getVisibility());

        final long[] metric = {0};
        DeviceRequestBody web = new DeviceRequestBody(context) {
            @Override
            public void onFirstMetric(long value) {
                metric[0] = value;
            }
        };
        new NavigationHandler(web).handleUrl("42");
        assertEquals(42L, metric[0]);
    }
}
