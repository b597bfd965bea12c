package app.ads;

/** Why an adapter can't load an ad (AdController2's codes run from -5101). */
enum ErrorCode {
    UNSUPPORTED_TYPE(-5105), UNSUPPORTED_SIZE(-5106);

    private final int code;

    ErrorCode(int code) {
        this.code = code;
    }

    int getCode() {
        return code;
    }
}
