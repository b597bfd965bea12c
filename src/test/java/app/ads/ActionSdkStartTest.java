package app.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.melredex.paintred.UnityPlayerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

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
}
