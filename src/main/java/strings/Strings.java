package strings;

/** Hidden-string decoder: each method returns its argument unchanged. */
public final class Strings {

    private Strings() {
    }

    public static String decode(String s) {
        return s;
    }
}
