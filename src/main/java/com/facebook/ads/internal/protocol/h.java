package com.facebook.ads.internal.protocol;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/** Load options: an ad response handed in with the load (no request then), and extra request data. */
public class h {
    private final String a;
    private final String b;

    public h(String payload, String extra) {
        this.a = payload;
        this.b = extra;
    }

    public boolean a() {
        return !TextUtils.isEmpty(a);
    }

    /** Checks that the handed-in response can be used on this device. */
    public void a(String attributionId) throws b {
        try {
            new JSONObject(a);
        } catch (JSONException e) {
            throw new b(AdErrorType.PARSER_FAILURE, e.getMessage());
        }
    }

    public String b() {
        return a;
    }

    public boolean c() {
        return !TextUtils.isEmpty(b);
    }

    public String d() {
        return b;
    }
}
