/*
 * Defines ad-format values that compare by their string value, with three shared constants whose
 * values come from NativeStrings lookups. Two separate instances holding equal strings are equal
 * and hash alike. toString prints the value in upper case.
 */
package app.ads;

import app.delegate.NativeStrings;

import java.util.Locale;

@SuppressWarnings("ALL")
public class AdType {
    public static final AdType BANNER = new AdType(NativeStrings.ACFKO(""));
    public static final AdType INTERSTITIAL = new AdType(NativeStrings.ACFKO(""));
    public static final AdType REWARDED = new AdType(NativeStrings.ACFKO(""));

    private final String value;

    public AdType(String str) {
        this.value = str;
    }

    /**
     * A null value equals only another null value. A subclass instance is never equal, because the
     * classes must match exactly.
     */
    @Override
    public boolean equals(Object obj) {
        boolean z = true;
        if (this == obj) {
            return true;
        }
        if (obj != null) {
            if (getClass() != obj.getClass()) {
                return false;
            }
            AdType other = (AdType) obj;
            if (this.value != null) {
                if (!this.value.equals(other.value)) {
                    return false;
                }
            } else if (other.value != null) {
                return false;
            }
            return z;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // A null value hashes to 0, which matches equals treating two null values as equal.
        if (this.value != null) {
            return this.value.hashCode();
        }
        return 0;
    }

    @Override
    public String toString() {
        return getUpperValue();
    }

    /**
     * Locale.ENGLISH keeps the upper-casing the same on every device locale, for example for the
     * Turkish dotted i. The value must not be null here, which also holds for toString.
     */
    public String getUpperValue() {
        return this.value.toUpperCase(Locale.ENGLISH);
    }
}
