package delegate;

/** Hidden-string decoder: each method returns its argument unchanged. */
public final class Tools {

    private Tools() {
    }

    public static String decode(String s) {
        return s;
    }
}
