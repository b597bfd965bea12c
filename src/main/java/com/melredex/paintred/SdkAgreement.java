package com.melredex.paintred;

import android.content.Context;

import com.ap.gdpr.internal.ISdkAgreement;

/** The program's agreement with the consent SDK. */
public final class SdkAgreement implements ISdkAgreement {

    private SdkAgreement() {
    }

    public static ISdkAgreement getAgreement(Context context) {
        return new SdkAgreement();
    }
}
