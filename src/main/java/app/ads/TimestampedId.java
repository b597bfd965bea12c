/*
 * Immutable pair of a required name and a timestamp, with a toString that joins both between
 * decoded text pieces.
 */
package app.ads;

import app.delegate.NativeStrings;

public class TimestampedId {

    private final String name;
    private final long timestamp;

    public TimestampedId(String name, long timestamp) {
        // Only the name is checked; any long value is accepted as the timestamp, including zero or
        // negative values.
        if (name != null) {
            this.name = name;
            this.timestamp = timestamp;
        } else {
            throw new IllegalArgumentException(NativeStrings.decode(""));
        }
    }

    public long getTimestamp() {
        return timestamp;
    }

    @Override
    public String toString() {
        // The decoded fragments come before, between and after the two values, so the output
        // contains both the name and the timestamp in decimal.
        return NativeStrings.decode("") + name + NativeStrings.decode("") + timestamp + NativeStrings.decode("");
    }

    public String getName() {
        return name;
    }
}
