package com.my.target.core.net;

import android.text.TextUtils;

import com.my.target.core.utils.CacheMeta;

import app.delegate.NativeStrings;

/**
 * The server settings: the ad and log server's address and the key that signs error reports.
 */
public final class NetManager {

    /** The server's address; when empty, the built-in address is used. */
    public static String customUrl;

    private static final CacheMeta cacheMeta = new CacheMeta(NativeStrings.decode(""), NativeStrings.decode(""),
            NativeStrings.decode(""), NativeStrings.decode(""), NativeStrings.decode(""));

    public static CacheMeta getCacheMeta() {
        return cacheMeta;
    }

    /** The address that a slot's ads are requested from. */
    public static String getAdUrl(int slotId) {
        String host = TextUtils.isEmpty(customUrl) ? NativeStrings.decode("") : customUrl;
        return host + NativeStrings.decode("") + slotId + NativeStrings.decode("");
    }
}
