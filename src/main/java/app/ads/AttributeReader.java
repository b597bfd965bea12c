/*
 * Reads optional view attributes from an AttributeSet, giving false or null when the set itself is
 * null.
 */
package app.ads;

import android.util.AttributeSet;

import app.delegate.NativeStrings;

class AttributeReader {
    static boolean readBoolean(AttributeSet attributeSet) {
        return attributeSet != null && attributeSet.getAttributeBooleanValue(NativeStrings.ACFKO(""), NativeStrings.ACFKO(""), false);
    }

    static AdSize readSize(AttributeSet attributeSet) {
        if (attributeSet == null) {
            return null;
        }
        // A missing attribute gives null rather than an AdSize; parsing is left to
        // AdSize.fromString.
        String sizeString = attributeSet.getAttributeValue(NativeStrings.ACFKO(""), NativeStrings.ACFKO(""));
        if (sizeString != null) {
            return AdSize.fromString(sizeString);
        }
        return null;
    }
}
