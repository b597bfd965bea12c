package app.ads;

/**
 * One engine setting: its index in the settings store, its name (the key in prefs and server JSON) and its default.
 */
public class ParamKey<T> {

    private final int index;
    private final String name;
    private final T defaultValue;

    ParamKey(int index, String name, T defaultValue) {
        this.index = index;
        this.name = name;
        this.defaultValue = defaultValue;
    }

    public int getIndex() {
        return index;
    }

    public String getName() {
        return name;
    }

    public T getDefaultValue() {
        return defaultValue;
    }

    /** Converts a stored value to the type of the default. */
    T convertValue(Object value) {
        Object d = defaultValue;
        if (value instanceof Number) {
            Number n = (Number) value;
            if (d instanceof Long) value = n.longValue();
            else if (d instanceof Integer) value = n.intValue();
            else if (d instanceof Float) value = n.floatValue();
        } else if (value instanceof String && d instanceof Boolean) {
            value = Boolean.valueOf((String) value);
        }
        return (T) value;
    }

    @Override
    public String toString() {
        return name;
    }
}
