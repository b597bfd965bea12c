package app.delegate;

/** Hidden-string decoder: each method returns its argument unchanged. */
public final class gggnr {

    private gggnr() {
    }

    public static String ACFKO(String s) {
        return s;
    }
}
