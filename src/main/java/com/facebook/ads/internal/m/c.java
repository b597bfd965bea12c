/*
 * Event-log sink. a(url) takes one URL. Every other method takes a request id and a parameter map,
 * and the four-argument a also takes an event type and a priority e.
 */
package com.facebook.ads.internal.m;

import java.util.Map;

/** Sink of the ad events that the event log stores and uploads. */
public interface c {
    void a(String url);

    void a(String requestId, Map<String, String> params);

    void a(String requestId, Map<String, String> params, String eventType, e priority);

    void b(String requestId, Map<String, String> params);

    void c(String requestId, Map<String, String> params);

    void d(String requestId, Map<String, String> params);

    void e(String requestId, Map<String, String> params);

    void f(String requestId, Map<String, String> params);

    void g(String requestId, Map<String, String> params);

    void h(String requestId, Map<String, String> params);
}
