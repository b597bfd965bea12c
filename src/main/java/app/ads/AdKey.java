/*
 * Holds an ad key with an expiry time and a Playable callback. Equality and hashing use only the
 * key, ignoring letter case, so expiry and callback never affect map or set lookups.
 */
package app.ads;

import app.delegate.NativeStrings;

import java.util.Locale;

class AdKey {
    private final String key;
    private final long expiresAt;
    private final Playable callback;

    AdKey(String key, long expiresAt, Playable callback) {
        this.key = key;
        this.expiresAt = expiresAt;
        this.callback = callback;
    }

    final Playable getCallback() {
        return this.callback;
    }

    final long getExpiresAt() {
        return this.expiresAt;
    }

    final String getKey() {
        return this.key;
    }


    /**
     * Two null keys are equal; a null key never equals a non-null one.
     */
    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof AdKey)) {
            return false;
        }

        AdKey that = (AdKey) other;
        if (this.key != null) {
            return this.key.equalsIgnoreCase(that.key);
        }
        return that.key == null;
    }


    /**
     * Lowercases with a fixed locale so keys that differ only in ASCII case, such as "Zone" and
     * "zone", hash alike, matching equalsIgnoreCase.
     */
    @Override
    public int hashCode() {
        if (this.key != null) {
            return this.key.toLowerCase(Locale.ENGLISH).hashCode();
        }
        return 0;
    }

    @Override
    public String toString() {
        return NativeStrings.decode("") +
                this.key + "" +
                NativeStrings.decode("") +
                this.expiresAt + "";
    }
}
