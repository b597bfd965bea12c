// Stand-in for the consent SDK's entry point (outside code and service): it keeps the context it is
// given and counts the remote fetches; no consent server is reached.
package com.ap.gdpr;

import android.content.Context;

public final class ApGdpr {

    private static Context context;
    private static int initCount;
    private static int fetchCount;

    private ApGdpr() {
    }

    public static synchronized void init(Context appContext) {
        context = appContext;
        initCount++;
    }

    public static synchronized void fetchRemoteStatuses() {
        fetchCount++;
    }

    public static synchronized int getInitCount() {
        return initCount;
    }

    public static synchronized int getFetchCount() {
        return fetchCount;
    }
}
