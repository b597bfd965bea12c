package com.facebook.ads.internal.e;

/** Result callback of a database task, called on the main thread. */
public abstract class a<T> {
    public void a(T result) {
    }

    public void a(int errorCode, String errorMessage) {
    }

    public void a() {
    }
}
