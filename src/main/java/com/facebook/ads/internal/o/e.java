/*
 * Keeps one growing string of hashes in private SharedPreferences; c appends a store key after
 * each success response whose hash part and session key are both present.
 */
package com.facebook.ads.internal.o;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import app.delegate.NativeStrings;

@SuppressLint("SharedPreferencesUse")
public class e {
    private final SharedPreferences a;

    public e(Context context) {
        this.a = context.getApplicationContext().getSharedPreferences(NativeStrings.decode(""), Context.MODE_PRIVATE);
    }

    public synchronized void a() {
        a.edit().clear().apply();
    }

    synchronized void a(String hash) {
        String currentHashes = b();
        StringBuilder hashesBuilder = new StringBuilder(currentHashes);
        // The first hash is stored bare, and each later one is prefixed with a decoded separator.
        hashesBuilder.append(!TextUtils.isEmpty(hashesBuilder) ? NativeStrings.decode("") + hash : hash);
        a.edit().putString(NativeStrings.decode(""), hashesBuilder.toString()).apply();
    }

    public synchronized String b() {
        // Returns the decoded default when nothing has been stored.
        return a.getString(NativeStrings.decode(""), NativeStrings.decode(""));
    }
}
