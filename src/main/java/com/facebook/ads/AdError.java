/*
 * Carries an error code and message; from turns the SDK's internal load error into one.
 */
package com.facebook.ads;

import com.facebook.ads.internal.protocol.AdErrorType;

/** Why an ad did not load: a code and a message. */
public class AdError {
    /**
     * The no-fill code comes from AdErrorType.NO_FILL.
     */
    public static final int NO_FILL_ERROR_CODE = AdErrorType.NO_FILL.getErrorCode();

    private final int errorCode;
    private final String errorMessage;

    public AdError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    static AdError from(com.facebook.ads.internal.protocol.a error) {
        // The code comes from the internal error's type and the message from its text.
        return new AdError(error.a().getErrorCode(), error.b());
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
