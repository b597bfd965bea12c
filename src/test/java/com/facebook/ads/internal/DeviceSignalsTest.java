/*
 * Checks that a b built from the Robolectric application returns the package name from f(), "Paint
 * Red" from d() and Build.MODEL from b().
 */
package com.facebook.ads.internal;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.facebook.ads.internal.g.b;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DeviceSignalsTest {
    @Test
    public void appDataComesFromThePackage() {
        Context context = RuntimeEnvironment.getApplication();
        b device = new b(context);
        assertEquals(context.getPackageName(), device.f());
        assertEquals("Paint Red", device.d());
        assertEquals(android.os.Build.MODEL, device.b());
    }
}
