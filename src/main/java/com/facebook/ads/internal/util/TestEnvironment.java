package com.facebook.ads.internal.util;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import app.delegate.NativeStrings;

public class TestEnvironment {

    private static boolean testMode = false;
    private static boolean testModeChecked = false;

    /**
     * Gets a test system property
     *
     * @param name The name of the property, its name will automatically get a fixed prefix
     * @return The string value of the property or null if not set or not in a test environment
     */
    @Nullable
    public static synchronized String getTestProperty(String name) {
        if (!isTestEnvironment()) {
            return null;
        }
        return System.getProperty(NativeStrings.decode("") + name);
    }

    /**
     * Returns if the current environment is a testing environment; the result is computed once
     * from a system property and cached
     *
     * @return true if the system property holds the expected value
     */
    public static synchronized boolean isTestEnvironment() {
        if (!testModeChecked) {
            testMode = NativeStrings.decode("").equals(System.getProperty(NativeStrings.decode("")));
            testModeChecked = true;
        }
        return testMode;
    }

    /**
     * Checks if a test system property is set
     *
     * @param name The name of the property
     * @return true if the property is set
     */
    public static synchronized boolean hasTestProperty(String name) {
        return !TextUtils.isEmpty(getTestProperty(name));
    }

}
