/*
 * Exposes a public six-entry string array whose entries are each decoded once, when the class is
 * first initialized.
 */
package app.ads;

import app.delegate.NativeStrings;

public class LabelStrings {
    public static final String[] labels = new String[]{
            NativeStrings.decode(""),
            NativeStrings.decode(""),
            NativeStrings.decode(""),
            NativeStrings.decode(""),
            NativeStrings.decode(""),
            NativeStrings.decode(""),
    };
}
