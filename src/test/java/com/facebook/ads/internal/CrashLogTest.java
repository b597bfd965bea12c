/*
 * Checks that installing the crash handler makes an f.b the thread-wide default uncaught-exception
 * handler, and that this handler passes each crash on to the handler that was the default before
 * install. The test first sets the default to a recorder, so that the recorder is the previous
 * handler the installed one forwards to. A config entry with the value true is imported before
 * install. The finally block restores the original default, writes that entry back empty and
 * resets the config singleton, so later tests see none of it.
 */
package com.facebook.ads.internal;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.facebook.ads.internal.config.FeatureConfig;
import com.facebook.ads.internal.crashreport2.CrashHandler;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CrashLogTest {
    @Test
    public void installedHandlerTakesTheCrashAndHandsItOn() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        resetFeatureConfig();
        new FeatureConfig(context).importJson("{\"\":\"true\"}");
        final Throwable[] handedOn = new Throwable[1];
        Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> handedOn[0] = e);
        try {
            CrashHandler.getInstance(context).install();
            Thread.UncaughtExceptionHandler installed = Thread.getDefaultUncaughtExceptionHandler();
            assertTrue(installed instanceof com.facebook.ads.internal.f.b);
            RuntimeException crash = new RuntimeException("boom");
            // Calling the installed handler directly on the current thread delivers the crash
            // without a real uncaught throw, so the test keeps running; the recorder must receive
            // the very same Throwable object.
            installed.uncaughtException(Thread.currentThread(), crash);
            assertSame(crash, handedOn[0]);
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(previous);
            new FeatureConfig(context).importJson("{\"\":\"\"}");
            resetFeatureConfig();
        }
    }

    /** FeatureConfig keeps the preferences of the first context it saw; each test has an app of its own. */
    static void resetFeatureConfig() throws Exception {
        Field instance = FeatureConfig.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }
}
