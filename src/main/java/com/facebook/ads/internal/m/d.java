/*
 * Turns each event call into a request record, hands it to f_2 with a callback, and when that
 * callback's a(String) runs, asks the scheduler e_3 for an upload. The upload comes either after
 * e_3's short delay or at its regular interval. Every request shares the static b and c, filled
 * once per process from m.b() and m.c() during the first construction. Each public method fixes a
 * priority, an event type and a boolean flag. Only the priority decides the scheduling path,
 * because a.f() checks for e.a.
 */
package com.facebook.ads.internal.m;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.facebook.ads.internal.util.m;

import app.delegate.NativeStrings;

import java.util.Map;

public class d implements c {

    private static final String a_3 = d.class.getSimpleName();

    /**
     * Read and set only inside the synchronized a(Context), so the one-time setup runs once
     * however many instances are built.
     */
    private static volatile boolean d_3 = false;

    /**
     * Static, so b and c are shared by all instances; they stay 0.0 and null until a constructor
     * has run a(Context).
     */
    private static double b;

    private static String c;

    private final Context g;

    private final com.facebook.ads.internal.e.d f_2;

    private final b e_3;

    public d(Context context) {
        g = context.getApplicationContext();
        f_2 = new com.facebook.ads.internal.e.d(context);
        // e_3 gets a listener built on the same f_2 instance that receives the requests.
        e_3 = new b(context, new g(context, f_2));
        // Starts the interval cycle straight away, before any request exists.
        e_3.b();
        a(context);
    }

    private static synchronized void a(Context context) {
        if (d_3)
            return;
        com.facebook.ads.internal.i.a.a(context).a();
        m.a();
        b = m.b();
        c = m.c();
        d_3 = true;
    }

    private void a(final a request) {
        // Requests with a null or empty id are logged and dropped here; this is the only id check
        // for the four-argument a and for f.
        if (!request.g()) {
            Log.e(a_3, NativeStrings.get("") + request.i() + NativeStrings.get(""));
            return;
        }
        f_2.a(
                request.a(),
                request.h().c, request.i().toString(),
                request.b(),
                request.c(),
                request.d(),
                request.e(), new com.facebook.ads.internal.e.a<String>() {
                    // Failure only delegates to the base callback, so nothing is scheduled for
                    // this request.
                    @Override
                    public void a(int resultCode, String resultMsg) {
                        super.a(resultCode, resultMsg);
                    }

                    @Override
                    public void a(String rowId) {
                        super.a(rowId);
                        // For an e.a priority, e_3.a() replaces any pending post with the short
                        // delay; otherwise e_3.b() leaves a pending post alone.
                        if (request.f()) {
                            d.this.e_3.a();
                        } else {
                            d.this.e_3.b();
                        }
                    }
                });
    }

    @Override
    public void a(String url) {
        new com.facebook.ads.internal.q.c.e(g).execute(new String[]{url});
    }

    @Override
    public void a(String requestId, Map<String, String> params) {

        // The same pattern recurs below: an empty id returns before any request is built.
        if (TextUtils.isEmpty(requestId)) {
            return;
        }

        // Priority e.a with type f.d and flag true, so a successful hand-off takes the quick
        // upload path.
        a request = new a.a_2()
                .a(requestId)
                .a(b)
                .b(c)
                .a(params)
                .a(e.a)
                .a(f.d)
                .a(true)
                .a();

        a(request);
    }

    @Override
    public void a(String requestId, Map<String, String> params, String eventType, e priority) {
        // Priority comes from the caller and the type from f.a(eventType); with no id check here,
        // an empty id only reaches the log in a(a).
        a request = new a.a_2()
                .a(requestId)
                .a(b)
                .b(c)
                .a(params)
                .a(priority)
                .a(f.a(eventType))
                .a(true)
                .a();

        a(request);
    }

    @Override
    public void b(String requestId, Map<String, String> params) {

        if (TextUtils.isEmpty(requestId)) {
            return;
        }

        // Priority e.a with f.e and flag false; the false flag does not change the scheduling
        // path.
        a request = new a.a_2()
                .a(requestId)
                .a(b)
                .b(c)
                .a(params)
                .a(e.a)
                .a(f.e)
                .a(false)
                .a();

        a(request);
    }

    @Override
    public void c(String requestId, Map<String, String> params) {

        if (TextUtils.isEmpty(requestId)) {
            return;
        }

        // Priority e.a with f.h and flag true.
        a request = new a.a_2()
                .a(requestId)
                .a(b)
                .b(c)
                .a(params)
                .a(e.a)
                .a(f.h)
                .a(true)
                .a();

        a(request);
    }

    @Override
    public void d(String requestId, Map<String, String> params) {

        if (TextUtils.isEmpty(requestId)) {
            return;
        }

        // Priority e.a with f.j and flag true.
        a request = new a.a_2()
                .a(requestId)
                .a(b)
                .b(c)
                .a(params)
                .a(e.a)
                .a(f.j)
                .a(true)
                .a();

        a(request);
    }

    @Override
    public void e(String requestId, Map<String, String> params) {

        if (TextUtils.isEmpty(requestId)) {
            return;
        }

        // Priority e.b, so after the hand-off only b() is called and a pending post keeps its
        // timing; type f.i, flag false.
        a request = new a.a_2()
                .a(requestId)
                .a(b)
                .b(c)
                .a(params)
                .a(e.b)
                .a(f.i)
                .a(false)
                .a();

        a(request);
    }

    @Override
    public void f(String requestId, Map<String, String> params) {

        // Same as e(...) except for type f.b, and without the id check.
        a request = new a.a_2()
                .a(requestId)
                .a(b)
                .b(c)
                .a(params)
                .a(e.b)
                .a(f.b)
                .a(false)
                .a();

        a(request);
    }

    @Override
    public void g(String requestId, Map<String, String> params) {
        if (TextUtils.isEmpty(requestId)) {
            return;
        }
        // Priority e.a with f.f and flag true.
        a request = new a.a_2()
                .a(requestId)
                .a(b)
                .b(c)
                .a(params)
                .a(e.a)
                .a(f.f)
                .a(true)
                .a();

        a(request);
    }

    @Override
    public void h(String requestId, Map<String, String> params) {

        if (TextUtils.isEmpty(requestId)) {
            return;
        }

        // Priority e.b with f.c; despite the true flag this still leads to b(), since only the
        // priority decides.
        a request = new a.a_2()
                .a(requestId)
                .a(b)
                .b(c)
                .a(params)
                .a(e.b)
                .a(f.c)
                .a(true)
                .a();

        a(request);
    }
}
