/*
 * Checks AppPrefs, which keeps its SharedPreferences in a static field shared by all tests.
 * Clearing that field stands for an app that never called init, and getInstallId must then throw
 * IllegalStateException. After init the id must be a UUID that a second init keeps. edit must
 * apply the actions it is given to the preferences.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import java.util.UUID;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppPrefsTest {

    @Test
    public void installIdIsMadeOnceAndKept() {
        AppPrefs.preferences = null;
        try {
            AppPrefs.getInstallId();
            fail();
        } catch (IllegalStateException expected) {
        }
        Context context = RuntimeEnvironment.getApplication();
        AppPrefs.init(context);
        String id = AppPrefs.getInstallId();
        // Throws IllegalArgumentException, failing the test, if the id is not in UUID form.
        UUID.fromString(id);
        AppPrefs.init(context);
        assertEquals(id, AppPrefs.getInstallId());
    }

    @Test
    public void editAppliesTheActions() {
        AppPrefs.init(RuntimeEnvironment.getApplication());
        AppPrefs.edit(AppPrefs.preferences, new PutStringAction("kept"));
        assertEquals("kept", AppPrefs.getStoredString());
        // The installId getter returns the stored string too, so both getters read the value the
        // action wrote.
        assertEquals("kept", AppPrefs.getInstallId());

        AppPrefs.preferences.edit().clear().commit();
        // With the preferences cleared, the flag reads as false by default.
        assertFalse(AppPrefs.isEnabled());
        AppPrefs.edit(AppPrefs.preferences, new PutTrueAction());
        assertTrue(AppPrefs.isEnabled());
    }
}
