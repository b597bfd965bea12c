package com.my.target.core.enums;

import app.delegate.NativeStrings;

/**
 * The section names an answer may hold, each with the type of section it makes (see SectionFactory).
 */
public final class SectionType {

    private static final String[][] TYPES = {
            {NativeStrings.decode(""), NativeStrings.decode("")},
            {NativeStrings.decode(""), NativeStrings.decode("")},
            {NativeStrings.decode(""), NativeStrings.decode("")},
            {NativeStrings.decode(""), NativeStrings.decode("")},
            {NativeStrings.decode(""), NativeStrings.decode("")},
            {NativeStrings.decode(""), NativeStrings.decode("")},
            {NativeStrings.decode(""), NativeStrings.decode("")},
            {NativeStrings.decode(""), NativeStrings.decode("")},
    };

    /** The section type of a section name, or null for an unknown name. */
    public static String typeOf(String name) {
        for (String[] type : TYPES) {
            if (type[0].equals(name)) {
                return type[1];
            }
        }
        return null;
    }

    public static String fromName(String name) {
        return typeOf(name);
    }
}
