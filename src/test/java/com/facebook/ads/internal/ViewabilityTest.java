/*
 * Checks the viewability checker's status for a half-transparent view in a shown window, and the
 * timer b.b driven through b.a with a view that is never on screen. The first test has to make the
 * activity's window visible itself before the checker runs. The second feeds timestamps by hand
 * and counts the callbacks.
 */
package com.facebook.ads.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import com.facebook.ads.internal.visibility.ViewabilityChecker;
import com.facebook.ads.internal.visibility.ViewabilityStatus;

import java.util.Collections;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

@RunWith(RobolectricTestRunner.class)
public class ViewabilityTest {
    @Test
    public void checkerReportsTheStatusOfTheChecks() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        View ad = new View(activity);
        // A view with no parent is expected to report NOT_SHOWN.
        assertEquals(ViewabilityStatus.NOT_SHOWN.getCode(), ViewabilityChecker.checkViewability(ad, 50).getStateCode());
        FrameLayout root = new FrameLayout(activity);
        root.addView(ad, new FrameLayout.LayoutParams(200, 100));
        activity.setContentView(root);
        // Alpha 0.5 is set so that transparency is the failing check, as the status text later
        // shows.
        ad.setAlpha(0.5f);
        // the window manager shows the activity's window, as the system does
        ReflectionHelpers.callInstanceMethod(activity.getWindow().getDecorView().getParent(), "handleAppVisibility",
                ClassParameter.from(boolean.class, true));
        // Idling for 100 ms lets the posted layout and visibility work run, so the view gets its
        // 200x100 size before it is checked.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);

        final boolean[] viewable = new boolean[1];
        ViewabilityChecker checker = new ViewabilityChecker(ad, 50, new ViewabilityChecker.ViewabilityListener() {
            @Override
            public void onViewable() {
                viewable[0] = true;
            }
        });
        checker.start();
        // The looper is idled so that any check that start() posted has run before the status is
        // read.
        ShadowLooper.idleMainLooper();
        assertEquals("TOO_TRANSPARENT", checker.getStatusText());
        assertFalse(viewable[0]);
        checker.stop();
    }

    @Test
    public void timerGivesUpOnceTheViewWasNotSeenLongEnough() {
        View unseen = new View(Robolectric.buildActivity(Activity.class).setup().get());
        final int[] calls = {0};
        final boolean[] gaveUp = {false};
        // Times 0 and 1000 produce no callback. After 2500 and 3000 exactly one callback has come,
        // with its second argument true.
        com.facebook.ads.internal.b.b timer = new com.facebook.ads.internal.b.b(0.5, 1000, 2000, false) {
            @Override
            public void a(boolean done, boolean notSeen, com.facebook.ads.internal.b.c measurement) {
                calls[0]++;
                gaveUp[0] = notSeen;
            }
        };
        com.facebook.ads.internal.b.a timers = new com.facebook.ads.internal.b.a(unseen, Collections.singletonList(timer));
        timers.a(0, -1);
        timers.a(1000, -1);
        assertEquals(0, calls[0]);
        timers.a(2500, -1);
        timers.a(3000, -1);
        assertEquals(1, calls[0]);
        assertTrue(gaveUp[0]);
    }
}
