package app.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.melredex.paintred.UnityPlayerActivity;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import ru.qapi.sdk.broadcast.ActionBroadcastReceiver;

/**
 * Job 1: the program's start sets the SDK going with the manifest's key and the game's activity. (Scheduling the
 * start action and building the request body end on hidden strings: see README.)
 */
@RunWith(RobolectricTestRunner.class)
public class ActionSdkStartTest {

    @Test
    public void startInitialisesTheSdkWithTheManifestKey() {
        UnityPlayerActivity game = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
        SdkInitReceiver sdk = SdkInitReceiver.getInstance();
        assertTrue(sdk.isInitialized());
        assertEquals("paintred", sdk.getSdkKey());
        assertEquals("paintred", new AppPrefs(game).getString());
        assertSame(game, sdk.getActivity());
        assertSame(game.getApplicationContext(), sdk.getAppContext());
    }

    @Test
    public void aTriggerBeforeTheStartReinitialisesFromTheSavedKeyAndHandsTheActionOn() throws Exception {
        // a process that the alarm started: the program has not initialised the SDK, its key is saved
        SdkInitReceiver sdk = SdkInitReceiver.getInstance();
        for (String name : new String[]{"appContext", "sdkKey"}) {
            Field field = SdkInitReceiver.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(sdk, null);
        }
        Context app = RuntimeEnvironment.getApplication();
        new AppPrefs(app).setString("paintred");

        new ActionBroadcastReceiver().onReceive(app, new Intent(""));

        assertTrue(sdk.isInitialized());
        assertEquals("paintred", sdk.getSdkKey());
        // the listener that waited for the action logged it on its way to AdRegistry
        int handedOn = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("SdkInitReceiver")) {
            handedOn += item.type == Log.DEBUG && item.msg.isEmpty() ? 1 : 0;
        }
        assertEquals(1, handedOn);
    }
}
