package com.my.target.core.enums;

import app.delegate.NativeStrings;

/**
 * The banner categories of the category and genre sections.
 */
public final class Categories {

    public static final String[] VALUES = {NativeStrings.decode(""), NativeStrings.decode(""), NativeStrings.decode("")};

    public static boolean contains(String name) {
        for (String value : VALUES) {
            if (value.equals(name)) {
                return true;
            }
        }
        return false;
    }
}
