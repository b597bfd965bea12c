/*
 * Checks the launch path. The proxy launcher activity forwards its intent extras to
 * UnityPlayerActivity with no animation, and that activity puts a UnityPlayer as the first content
 * child. The native activity passes its pause on to its player. The game activity shows a consent
 * dialog on start, and a later explicit call must not initialise the consent library a second
 * time, while still showing a new box.
 */
package com.melredex.paintred;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.ViewGroup;

import com.ap.gdpr.ApGdpr;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /**
     * Fully sets up the launcher and returns the intent it started, or null if it started none.
     */
    private static Intent launched(Class<? extends Activity> launcher, Intent intent) {
        Activity proxy = Robolectric.buildActivity(launcher, intent).setup().get();
        return shadowOf(proxy).getNextStartedActivity();
    }

    @Test
    public void launcherStartsTheEngineActivityWithItsExtras() {
        Intent start = new Intent().putExtra("level", 3);
        Intent next = launched(UnityPlayerProxyActivity.class, start);
        assertEquals(UnityPlayerActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(3, next.getIntExtra("level", 0));
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_NO_ANIMATION) != 0);

        UnityPlayerActivity game = Robolectric.buildActivity(UnityPlayerActivity.class, next).setup().get();
        ViewGroup content = game.findViewById(android.R.id.content);
        assertTrue(content.getChildAt(0) instanceof UnityPlayer);
    }

    @Test
    public void nativeActivityShowsTheEngineViewAndHandsItThePause() {
        ActivityController<UnityPlayerNativeActivity> controller =
                Robolectric.buildActivity(UnityPlayerNativeActivity.class).setup();
        UnityPlayer player = (UnityPlayer) ((ViewGroup) controller.get().findViewById(android.R.id.content)).getChildAt(0);
        assertTrue(!player.isPaused());
        controller.pause();
        assertTrue(player.isPaused());
    }

    @Test
    public void consentInitialisesOnceAndShowsTheBoxOnEveryCall() throws Exception {
        Activity game = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
        // Idling lets the dialog posted during start appear before it is looked up.
        ShadowLooper.idleMainLooper();
        AlertDialog first = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull(first);
        assertTrue(first.isShowing());
        ApGDPRInitializer.getInstance().initAndShowApGdpr(game);
        assertEquals(1, ApGdpr.getInitCount());
        // A different dialog object shows that the second call built a new box rather than showing
        // the first one again.
        assertTrue(ShadowDialog.getLatestDialog() != first);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // The fetch count is polled without idling the looper, up to 100 waits of 10 ms (about one
        // second), and exactly one fetch is expected.
        for (int i = 0; i < 100 && ApGdpr.getFetchCount() == 0; i++) {
            Thread.sleep(10);
        }
        assertEquals(1, ApGdpr.getFetchCount());
    }
}
