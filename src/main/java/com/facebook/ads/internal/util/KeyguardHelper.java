/*
 * Reports whether the keyguard restricts input, and checks a string map against three keys read by
 * decoded names. matchesRequiredState needs all three keys present and each equal to its expected
 * value. isBlocked returns true only when neither of the first two keys matches its value and the
 * third does.
 */
package com.facebook.ads.internal.util;

import android.app.KeyguardManager;
import android.content.Context;
import android.util.Log;

import app.delegate.NativeStrings;

import java.util.Map;

/**
 * Helper class that indicates if the device is currently locked
 */
public class KeyguardHelper {
    /**
     * Simple class name, used as the tag for the verbose logs below.
     */
    private static final String logTag = KeyguardHelper.class.getSimpleName();

    public static boolean isKeyguardLocked(Context context) {
        KeyguardManager km = (KeyguardManager) context.getSystemService(NativeStrings.decode(""));

        // A null service gives false rather than an exception.
        return km != null && km.inKeyguardRestrictedInputMode();
    }

    public static boolean matchesRequiredState(Map<String, String> gatingState) {
        // A null or empty map is logged and treated as not matching.
        if (gatingState == null || gatingState.isEmpty()) {
            Log.v(logTag, NativeStrings.decode(""));
            return false;
        }
        final String firstState = gatingState.get(NativeStrings.decode(""));
        final String secondState =
                gatingState.get(NativeStrings.decode(""));
        final String thirdState = gatingState.get(NativeStrings.decode(""));

        // A missing key reads as null and fails the check; each null test comes before equals so
        // no NullPointerException is thrown.
        return firstState != null && firstState.equals(NativeStrings.decode("")) &&
                secondState != null &&
                secondState.equals(NativeStrings.decode("")) &&
                thirdState != null && thirdState.equals(NativeStrings.decode(""));
    }

    public static boolean isBlocked(Map<String, String> gatingState) {
        if (gatingState == null || gatingState.isEmpty()) {
            Log.v(logTag, NativeStrings.decode(""));
            return false;
        }
        final String firstState = gatingState.get(NativeStrings.decode(""));
        final String secondState = gatingState.get(NativeStrings.decode(""));
        // A match on either of the first two states overrides the third and means not blocked.
        if ((firstState != null && firstState.equals(NativeStrings.decode(""))) ||
                (secondState != null && secondState.equals(NativeStrings.decode("")))) {
            return false;
        }
        final String thirdState = gatingState.get(NativeStrings.decode(""));
        // Blocked only when the third state is present and equals its expected value.
        return thirdState != null && thirdState.equals(NativeStrings.decode(""));
    }
}
