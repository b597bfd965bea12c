/*
 * Holds a name, a header map, a timestamp and a tag, and bases equals and hashCode on all four
 * fields so it can act as a hash-map or set key. A null field equals only another null.
 */
package app.ads;

import app.delegate.StringDecoder;

import java.util.Map;

public class CacheKey {

    /**
     * The map is stored by reference, so changing it after the key sits in a hash structure also
     * changes the key's hash.
     */
    private final Map headers;
    private final long timestamp;
    private final String tag;
    private final String name;

    public CacheKey(String name, Map headers,
                    long timestamp, String tag) {
        this.name = name;
        this.headers = headers;
        this.timestamp = timestamp;
        this.tag = tag;
    }

    public String getName() {
        return name;
    }

    public Map getHeaders() {
        return headers;
    }

    public long getTimestamp() {
        return timestamp;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (other == null) return false;
        // Comparing exact classes rather than using instanceof means a subclass instance never
        // equals a plain CacheKey.
        if (this.getClass() != other.getClass()) return false;

        CacheKey thatVal = (CacheKey) other;
        if (this.timestamp != thatVal.timestamp) return false;

        if (this.name != null) {
            if (!this.name.equals(thatVal.name)) return false;
        } else if (thatVal.name != null) {
            return false;
        }

        if (this.headers != null) {
            if (!this.headers.equals(thatVal.headers)) return false;
        } else if (thatVal.headers != null) {
            return false;
        }

        if (this.tag != null) {
            if (!this.tag.equals(thatVal.tag)) return false;
        } else if (thatVal.tag != null) {
            return false;
        }

        return true;
    }

    @Override
    public int hashCode() {

        int h1 = name != null ? name.hashCode() : 0;
        int h2 = headers != null ? headers.hashCode() : 0;
        // Folds the 64-bit timestamp into 32 bits by XORing its high and low halves, as
        // Long.hashCode does.
        int h3 = (int) (timestamp ^ (timestamp >>> 32));
        int h4 = tag != null ? tag.hashCode() : 0;

        // Computes ((h1*31 + h2)*31 + h3)*31 + h4, with int overflow wrapping; all-null fields and
        // timestamp 0 give 0.
        int hash = h1;
        hash = 31 * hash + h2;
        hash = 31 * hash + h3;
        hash = 31 * hash + h4;

        return hash;
    }

    @Override
    public String toString() {
        // Prints all four fields after decoded labels; a null field prints as "null".
        return StringDecoder.decode("")
                + name + ""
                + StringDecoder.decode("") + headers
                + StringDecoder.decode("")
                + timestamp
                + StringDecoder.decode("")
                + tag + "";

    }
}
