/*
 * Finds an activity by reflection: it loads a class named by a decoded string, gets an instance
 * from a static no-argument method, reads a map from a private field of that instance, and returns
 * the activity held by the first map value whose decoded boolean field is false.
 * getCurrentActivity wraps the lookup so any exception becomes null.
 */
package com.facebook.ads.internal.util;

import android.app.Activity;
import android.support.annotation.Nullable;

import app.delegate.NativeStrings;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.util.Map;

public class ActivityHelper {
    @Nullable
    public static Activity getCurrentActivity() {
        try {
            // Any failure, such as a missing class, field or method or a bad cast, is caught below
            // and turned into null, so callers must handle null.
            return findCurrentActivity();
        } catch (Exception e) {
            return null;
        }
    }

    private static Activity findCurrentActivity() throws
            ClassNotFoundException, IllegalAccessException, NoSuchFieldException,
            NoSuchMethodException, InvocationTargetException {
        final Class<?> hostClass = Class.forName(NativeStrings.decode(""));
        final Object hostInstance = hostClass
                .getMethod(NativeStrings.decode(""))
                .invoke(null);
        final Field recordsField = hostClass
                .getDeclaredField(NativeStrings.decode(""));
        // Without setAccessible the private field could not be read and get would throw
        // IllegalAccessException.
        recordsField.setAccessible(true);
        //noinspection unchecked
        final Map<Object, Object> records = (Map<Object, Object>) recordsField.get(hostInstance);

        // A null map leaves nothing to search.
        if (records == null) {
            return null;
        }

        // Returns the activity of the first record whose boolean flag field is false
        for (Object record : records.values()) {
            final Class<?> recordClass = record.getClass();
            // getDeclaredField looks only at fields declared on the value's own runtime class, not
            // inherited ones.
            final Field flagField = recordClass.getDeclaredField(NativeStrings.decode(""));
            flagField.setAccessible(true);
            if (!flagField.getBoolean(record)) {
                final Field activityField = recordClass.getDeclaredField(NativeStrings.decode(""));
                activityField.setAccessible(true);
                return (Activity) activityField.get(record);
            }
        }

        // Reached when the map is empty or every flag is true.
        return null;
    }
}
