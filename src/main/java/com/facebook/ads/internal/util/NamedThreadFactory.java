/*
 * Creates threads whose names come from a decoded format filled with a running count and the
 * current time. Every thread gets the priority of the thread that built the factory.
 */
package com.facebook.ads.internal.util;

import app.delegate.NativeStrings;

import java.util.Locale;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Provides named threads for {@link java.util.concurrent.ExecutorService ExecutorService}
 */
public class NamedThreadFactory implements ThreadFactory {

    /**
     * Shared by all newThread calls; incrementAndGet gives each name a distinct count even across
     * threads, starting at 1.
     */
    protected final AtomicLong counter = new AtomicLong();
    /**
     * Read once at construction, not on each newThread call.
     */
    private int priority = Thread.currentThread().getPriority();

    /**
     * Create a thread name
     *
     * @return the next created thread name
     */
    protected String buildThreadName() {
        return String.format(Locale.ENGLISH,
                NativeStrings.decode(""),
                counter.incrementAndGet(), System.currentTimeMillis());
    }

    @Override
    public Thread newThread(Runnable runnable) {
        // A null group lets the thread take its default group, and a stack size of 0 means the
        // platform default.
        Thread thread = new Thread(null, runnable, buildThreadName(), 0);
        thread.setPriority(priority);
        return thread;
    }
}
