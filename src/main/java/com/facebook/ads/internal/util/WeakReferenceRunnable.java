package com.facebook.ads.internal.util;

import java.lang.ref.WeakReference;

/** A task that holds its owner weakly, so a pending post does not keep it alive. */
public abstract class WeakReferenceRunnable<T> implements Runnable {
    private final WeakReference<T> reference;

    public WeakReferenceRunnable(T owner) {
        this.reference = new WeakReference<>(owner);
    }

    public T get() {
        return reference.get();
    }
}
