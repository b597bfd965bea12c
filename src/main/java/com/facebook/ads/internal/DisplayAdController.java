/*
 * Requests ads for one placement and reports the outcome to its listener. The constructor keeps
 * the application context and registers itself as the callback of its own request object.
 * a(String) builds a request from the stored placement settings and sends it. b(boolean) stops the
 * request and may destroy the adapter. A response stores its config, readable through a(), and is
 * then turned into a NO_FILL error. Errors go to the listener when one is set.
 */
package com.facebook.ads.internal;

import android.content.Context;

import com.facebook.ads.internal.crashreport2.AdDataBundle;
import com.facebook.ads.internal.protocol.AdErrorType;
import com.facebook.ads.internal.protocol.AdPlacementType;

import java.util.UUID;

/**
 * Loads the ads of one placement through the ad request (o.c) and reports the outcome to its listener.
 * An ad answer without an error is a no-fill.
 */
public class DisplayAdController implements com.facebook.ads.internal.o.c.a {
    private final Context context;
    private final String placementId;
    private final com.facebook.ads.internal.protocol.f format;
    private final AdPlacementType placementType;
    private final com.facebook.ads.internal.util.k size;
    private final com.facebook.ads.internal.protocol.d adSize;
    private final int adCount;
    private final boolean forced;
    /**
     * Fixed for the controller's lifetime and sent with every request, while each request also
     * gets its own fresh random UUID.
     */
    private final String sessionId = UUID.randomUUID().toString();
    private final com.facebook.ads.internal.o.c request;
    private com.facebook.ads.internal.adapters.a listener;
    private com.facebook.ads.internal.h.d config;
    private com.facebook.ads.internal.adapters.AdAdapter adapter;

    public DisplayAdController(Context context, String placementId, com.facebook.ads.internal.protocol.f format,
                               AdPlacementType placementType, com.facebook.ads.internal.util.k size,
                               com.facebook.ads.internal.protocol.d adSize, int adCount, boolean forced) {
        // The application context is kept, not the caller's, so the controller does not hold an
        // activity.
        this.context = context.getApplicationContext();
        this.placementId = placementId;
        this.format = format;
        this.placementType = placementType;
        this.size = size;
        this.adSize = adSize;
        this.adCount = adCount;
        this.forced = forced;
        this.request = new com.facebook.ads.internal.o.c(this.context);
        // The controller receives its own request's responses and errors.
        this.request.a(this);
    }

    public com.facebook.ads.internal.h.d a() {
        return config;
    }

    public void a(com.facebook.ads.internal.adapters.a listener) {
        this.listener = listener;
    }

    /** Requests an ad; the extra data goes with the request. */
    public void a(String extraData) {
        // The request carries the stored settings, both ids, the ad count, the forced flag and the
        // caller's extra data.
        request.a(new com.facebook.ads.internal.o.b(context, new AdDataBundle(context, true), placementId, size,
                format, adSize, sessionId, UUID.randomUUID().toString(), adCount, false, forced,
                new com.facebook.ads.internal.protocol.h(null, null), extraData));
    }

    /** Stops a running request and releases the loaded ad. */
    public void b(boolean destroy) {
        // The request is stopped in every case; the adapter is destroyed and cleared only when
        // destroy is true.
        request.a();
        if (destroy && adapter != null) {
            adapter.onDestroy();
            adapter = null;
        }
    }

    @Override
    public void a(com.facebook.ads.internal.o.h response) {
        // The config is null when the response carries no inner part.
        config = response.a() == null ? null : response.a().a();
        // Every response ends as a NO_FILL error to the listener, after its config has been
        // stored.
        a(com.facebook.ads.internal.protocol.a.a(AdErrorType.NO_FILL, null));
    }

    @Override
    public void a(com.facebook.ads.internal.protocol.a error) {
        // With no listener set, the error is dropped.
        if (listener != null) {
            listener.a(error);
        }
    }
}
