/*
 * Error kinds of ad requests, each paired with the numeric code that adErrorTypeFromCode maps back
 * to it.
 */
package com.facebook.ads.internal.protocol;

/** Why an ad request failed, with the code that the public AdError reports. */
public enum AdErrorType {
    NETWORK_ERROR(1000),
    NO_FILL(1001),
    LOAD_TOO_FREQUENTLY(1002),
    ERROR_MESSAGE(2000),
    UNKNOWN_RESPONSE(2001),
    PARSER_FAILURE(2002),
    AD_REQUEST_FAILED(2003);

    private final int errorCode;

    AdErrorType(int errorCode) {
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }

    /**
     * Scans values() in order. A code that no constant has, such as 3000, returns fallback, which
     * may be null.
     */
    public static AdErrorType adErrorTypeFromCode(int code, AdErrorType fallback) {
        for (AdErrorType type : values()) {
            if (type.errorCode == code) {
                return type;
            }
        }
        return fallback;
    }
}
