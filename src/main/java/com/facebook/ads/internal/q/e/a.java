/*
 * Decides whether the screen can show content by combining the power manager's interactive state
 * with the keyguard and window check in b. A null context or a failed power query counts as
 * interactive, so such errors never report the screen as off.
 */
package com.facebook.ads.internal.q.e;

import android.content.Context;
import android.os.Build;
import android.os.PowerManager;
import android.util.Log;

import strings.StringDecoder;

public class a {

    private static final String TAG = a.class.getSimpleName();

    // True when the screen is interactive and the window state does not indicate a blocked display.
    public static boolean a(Context context) {
        return b(context) && b.b(context);
    }

    public static boolean b(Context context) {
        if (context == null) {
            Log.v(TAG, StringDecoder.decode(""));
            return true;
        }
        try {
            PowerManager pm = (PowerManager) context.getSystemService(StringDecoder.decode(""));
            // isInteractive exists from API level 20; older releases fall back to isScreenOn.
            if (Build.VERSION.SDK_INT >= 20) {
                return pm.isInteractive();
            } else {
                return pm.isScreenOn();
            }
        } catch (Exception e) {
            Log.e(TAG, StringDecoder.decode(""), e);
            com.facebook.ads.internal.util.errors.ErrorReporter.report(e, context);
            return true;
        }
    }
}
