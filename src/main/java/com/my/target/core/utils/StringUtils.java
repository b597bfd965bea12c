/*
 * Joins an array of strings with a fixed separator placed only between elements, falling back to a
 * fixed string when the array is empty.
 */
package com.my.target.core.utils;

import android.support.annotation.NonNull;

import app.delegate.NativeStrings;

/**
 * Simple String utils.
 */
public final class StringUtils {

    @NonNull
    public static String join(@NonNull final String[] strings) {
        // sb stays null until the first element, which is how the loop skips the separator before
        // it.
        StringBuilder sb = null;
        for (String str : strings) {
            if (sb == null) {
                sb = new StringBuilder(str);
            } else {
                sb.append(NativeStrings.decode(""));
                sb.append(str);
            }
        }
        return sb == null ? NativeStrings.decode("") : sb.toString();
    }
}
