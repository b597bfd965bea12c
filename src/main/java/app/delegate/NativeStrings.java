package app.delegate;

/** Hidden-string decoder: each method returns its argument unchanged. */
public final class NativeStrings {

    private NativeStrings() {
    }

    public static String decode(String s) {
        return s;
    }

    public static String ACFKO(String s) {
        return s;
    }

    public static String get(String s) {
        return s;
    }

    public static String obfuscate(String s) {
        return s;
    }

    public static String getString(String s) {
        return s;
    }

    public static String lookup(String s) {
        return s;
    }

    public static String resolve(String s) {
        return s;
    }

    public static String decrypt(String s) {
        return s;
    }
}
