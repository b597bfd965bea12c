/*
 * Wrapper whose equality, hash code and string form all come from its map.
 */
package app.ads;

import app.delegate.NativeStrings;

import java.util.Map;

public class ValueMap {
    private Map values;

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof ValueMap)) {
            return false;
        }

        ValueMap that = (ValueMap) o;

        // Two instances with null maps are equal; one null and one non-null map are not.
        return values != null ? values.equals(that.values) : that.values == null;
    }

    @Override
    public int hashCode() {
        // A null map hashes to 0, matching equals, which treats null maps as equal.
        return values != null ? values.hashCode() : 0;
    }

    @Override
    public String toString() {
        return NativeStrings.decode("") + values + NativeStrings.decode("");
    }
}
