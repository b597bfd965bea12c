/*
 * Builds a string map of the lock state: whether the keyguard restricts input and, for an
 * Activity, its window type and whether the dismiss-keyguard and show-when-locked flags are set. b
 * passes that map to KeyguardHelper.isBlocked and negates the result. A null context or an
 * exception returns only the entries added so far, possibly none.
 */
package com.facebook.ads.internal.q.e;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import strings.StringDecoder;

import com.facebook.ads.internal.util.KeyguardHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * Gathers keyguard and window flag information from a context.
 */
public class b {
    private static final String TAG = b.class.getSimpleName();

    public static Map<String, String> a(Context context) {
        Map<String, String> map = new HashMap<>();
        if (context == null) {
            Log.v(TAG, StringDecoder.decode(""));
            return map;
        } else {
            try {
                map.put(StringDecoder.decode(""), String.valueOf(c(context)));
                // Only an Activity has a window to inspect, so other contexts return with just the
                // keyguard entry.
                if (context instanceof Activity) {
                    Window window = ((Activity) context).getWindow();
                    if (window != null) {
                        // Each flag is tested with a bitwise AND, so other bits set in flags do
                        // not affect which of the two values is stored.
                        int arg = window.getAttributes().flags;
                        int windowAttr = window.getAttributes().type;
                        map.put(StringDecoder.decode(""), Integer.toString(windowAttr));
                        map.put(StringDecoder.decode(""),
                                (arg & WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD) > 0 ?
                                        StringDecoder.decode("") : StringDecoder.decode(""));
                        map.put(StringDecoder.decode(""),
                                (arg & WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED) > 0 ?
                                        StringDecoder.decode("") : StringDecoder.decode(""));
                        return map;
                    }
                    Log.v(TAG, StringDecoder.decode(""));
                    return map;
                }
                Log.v(TAG, StringDecoder.decode(""));
                return map;
            } catch (Exception e) {
                Log.e(TAG, StringDecoder.decode(""), e);
                com.facebook.ads.internal.util.errors.ErrorReporter.report(e, context);
                return map;
            }
        }
    }

    public static boolean b(Context context) {
        return !KeyguardHelper.isBlocked(a(context));
    }

    /**
     * Unlike the map builder, this does not check for a null context; within this file it is only
     * reached after that check.
     */
    public static boolean c(Context context) {
        KeyguardManager keyguardManager = (KeyguardManager) context
                .getSystemService(StringDecoder.decode(""));

        // A missing keyguard service counts as not locked.
        if (keyguardManager == null) {
            return false;
        }
        return keyguardManager.inKeyguardRestrictedInputMode();
    }
}
