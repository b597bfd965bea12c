package decoder;

/** Hidden-string decoder: each method returns its argument unchanged. */
public final class StringDecoder {

    private StringDecoder() {
    }

    public static String decode(String s) {
        return s;
    }
}
