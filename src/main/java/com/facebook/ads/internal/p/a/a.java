/*
 * Performs blocking HTTP requests over HttpURLConnection with retries, optional certificate or
 * public-key pinning on HTTPS, and hand-off to a dispatcher for callback use. Request objects of
 * type l supply the URL, method, content type and body. a(l) loops over attempts and calls
 * a(String, j, String, byte[]), which opens, configures, connects, pins, writes and reads through
 * the q in field a, logging through the r in field c when its a() is true. Field j records whether
 * connect succeeded, so a failure's duration is compared with the read or the connect timeout.
 * Pins, headers, timeouts and attempt counts take effect only for requests started after they are
 * set.
 */
package com.facebook.ads.internal.p.a;

import android.os.Build;
import android.util.Log;

import app.delegate.gggnr;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import javax.net.ssl.HttpsURLConnection;

/**
 * Simple http client with retries and (certificate, public key) hash pinning
 * for SSL connections.
 */
public class a {
    static {
        // Runs once when the class loads; c() only acts below version 8 and a() only above 8, so
        // version 8 itself gets neither.
        c();
        if (Build.VERSION.SDK_INT > 8) {
            a();
        }
    }

    /**
     * Log tag for pinning failures.
     */
    private static final String g = a.class.getSimpleName();
    // set once the connection has been established
    private boolean j;
    // certificate hashes accepted when pinning
    private Set<String> l;
    // public key hashes accepted when pinning
    private Set<String> k;
    protected final d b = new e();
    /**
     * The anonymous subclass keeps all of f's defaults, so connections, streams and request setup
     * come from f, which logs through its own new g.
     */
    protected final q a = new f() {};
    /**
     * Debug logger; its a() gates every log call in this class, so when it returns false no log
     * text is built.
     */
    protected r c = new g();
    // connect timeout in millis
    protected int d = 2000;
    // read timeout in millis
    protected int e = 8000;
    // maximum number of attempts
    private int h = 3;
    // extra request headers
    private Map<String, String> i = new TreeMap<String, String>();

    // connect timeouts per attempt in seconds, looked up from index 2
    private static int[] f = new int[20];

    /**
     * Installs a process-wide CookieManager only when no handler is set yet, so cookies persist
     * across connections; an existing handler is left in place.
     */
    public static void a() {
        if (CookieHandler.getDefault() == null) {
            CookieHandler.setDefault(new CookieManager());
        }
    }

    private static void c() {
        if (Build.VERSION.SDK_INT < 8) {
            System.setProperty(gggnr.ACFKO(""), gggnr.ACFKO(""));
        }
    }

    /**
     * A null or empty set turns this kind of pinning off; pinning runs when either set is
     * non-empty.
     */
    public void a(Set<String> certificateHashes) {
        this.l = certificateHashes;
    }

    public void b(Set<String> publicKeyHashes) {
        this.k = publicKeyHashes;
    }

    /**
     * The TreeMap makes a repeated key replace the earlier value, and c(conn) applies headers in
     * sorted key order; returns this for chaining.
     */
    public a a(String k, String v) {
        i.put(k, v);
        return this;
    }

    private void c(HttpURLConnection conn) {
        Iterator<String> it = i.keySet().iterator();

        while (it.hasNext()) {
            String hdrKey = it.next();
            conn.setRequestProperty(hdrKey, i.get(hdrKey));
        }
    }

    /**
     * Converts seconds in f[2 + retryCount] to millis; b(int) caps attempts at 18, so the highest
     * attempt index 17 reads f[19], the last slot.
     */
    protected int a(int retryCount) {
        return 1000 * f[2 + retryCount];
    }

    /**
     * Writes the body if q supplies a stream, then reads the status code, which also completes
     * sending the request; close errors are ignored.
     */
    protected int a(HttpURLConnection conn, byte[] body) throws IOException {
        OutputStream out = null;
        try {
            out = a.a(conn);
            if (out != null) {
                a.a(out, body);
            }

            int code = conn.getResponseCode();
            return code;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (Exception ignore) {
                }
            }
        }
    }

    /**
     * Retry requests with backoff.
     * 
     * @throws m when the last attempt fails
     */
    public n a(l request) throws m {
        // Returns the first non-null response; every failure on the last attempt is rethrown.
        n resp = null;

        long tStart = System.currentTimeMillis();
        for (int i = 0; i < h; ++i) {
            try {
                // Sets the connect timeout d for this attempt from the table, overriding any value
                // given to c(int).
                c(a(i));
                if (c.a()) {
                    c.a((i + 1) + gggnr.ACFKO("") + h + gggnr.ACFKO("") + request.a());
                }

                // start time of this attempt
                tStart = System.currentTimeMillis();
                resp = a(request.a(), request.b(), request.c(), request.d());
                if (resp != null) {
                    return resp; // success -> done
                }
            } catch (m ne) {
                // A failure that ran past its timeout moves straight to the next attempt. Any
                // other failure is retried after a pause only if the server answered and attempts
                // remain, otherwise it is thrown; with h = 3, a fast failure with no response on
                // the first attempt is thrown at once.
                if (!a(ne, tStart) || (i >= h - 1)) {
                    if (a.a(ne) && i < h - 1) {
                        // the server answered; wait before the next attempt
                        try {
                            // Pauses for the connect timeout just set for this attempt.
                            Thread.sleep(d);
                        } catch (InterruptedException ie) {
                            // bailing out on this one... let the exception
                            // propagate
                            throw ne;
                        }
                    } else {
                        // we're done. this is a fatal error
                        throw ne;
                    }
                }
            }
        }

        // Reached only when every attempt returned null without throwing.
        return resp;
    }

    /**
     * Actually perform the request.
     */
    protected n a(String url, j method, String contentType, byte[] body) throws m {
        // The order matters: certificates exist only after connect(), and pinning runs before any
        // body is written, so no body goes to a host that fails the check.
        HttpURLConnection conn = null;
        n resp = null;

        try {
            // Reset before connecting so a(Throwable, long) judges an early failure against the
            // connect timeout; it turns true only once connect() returns.
            j = false;
            conn = a(url);
            a(conn, method, contentType);
            c(conn);

            if (c.a()) {
                c.a(conn, body);
            }

            conn.connect();
            j = true;

            boolean sslPinning = l != null && !l.isEmpty();
            boolean publicKeyPinning = k != null && !k.isEmpty();

            // Plain HTTP connections skip pinning even when pins are set.
            if (conn instanceof HttpsURLConnection && (sslPinning || publicKeyPinning)) {
                try {
                    o.a((HttpsURLConnection) conn, l, k);
                } catch (Exception e) {
                    // pinning failures are logged and end the request
                    Log.e(g, gggnr.ACFKO(""), e);
                    throw new m(e, null);
                }
            }

            // Only methods whose j enables output send a body, and a null body sends nothing.
            if (conn.getDoOutput() && body != null) {
                a(conn, body);
            }

            if (conn.getDoInput()) {
                resp = a(conn);
            } else {
                // With input disabled the response carries no body.
                resp = new n(conn, null);
            }

            return resp;

        } catch (m me) {
            // An m from pinning passes through as is, so its failure is not read as an HTTP error
            // response.
            throw me;
        } catch (Exception e) {
            try {
                // Other failures, such as an error status raised as an IOException, may still
                // carry an error body; a response with positive a() is returned as a result,
                // otherwise it travels inside the thrown m.
                resp = b(conn);
            } catch (Exception fe) {
                e.printStackTrace();
                // If the error stream cannot be read either, the original exception is wrapped
                // with no response.
                throw new m(e, null);
            }
            if (resp != null && resp.a() > 0) {
                return resp;
            }
            throw new m(e, resp);
        } finally {
            if (c.a()) {
                c.a(resp);
            }

            if (conn != null) {
                // Runs on every path, so the connection is released after returns and throws
                // alike.
                conn.disconnect();
            }
        }
    }

    protected HttpURLConnection a(String urlStr) throws IOException {

        try {
            // Parsing first makes a bad address fail with IllegalArgumentException, which a(l)
            // does not catch or retry, rather than an IOException.
            new URL(urlStr);
        } catch (MalformedURLException e) {
            throw new IllegalArgumentException(urlStr + gggnr.ACFKO(""), e);
        }
        HttpURLConnection conn = a.a(urlStr);
        return conn;
    }

    /**
     * Reads the response body, if any.
     */
    protected n a(HttpURLConnection conn) throws IOException {
        // Reads the success stream fully into memory through q; a null stream gives a response
        // with a null body.
        byte[] body = null;
        InputStream input = null;
        try {
            input = a.b(conn);
            if (input != null) {
                body = a.a(input);
            }
            return new n(conn, body);
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (Exception ignore) {
                }
            }
        }
    }

    /**
     * Reads the error body, if any.
     */
    protected n b(HttpURLConnection conn) throws IOException {
        byte[] body = null;
        InputStream input = null;
        try {
            // getErrorStream returns null when there is no error body, giving a response with a
            // null body.
            input = conn.getErrorStream();
            if (input != null) {
                body = a.a(input);
            }
            return new n(conn, body);
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (Exception ignore) {
                }
            }
        }
    }

    protected void a(l request, b callback) {
        // Passes this client and the callback to b's a() and starts the request on the returned
        // object, so the result reaches the callback rather than the caller.
        this.b.a(this, callback).a(request);
    }

    /**
     * Sends the request on a background thread; the callback gets the result.
     */
    public void a(String path, p params, b callback) {
        k request = new k(path, params);
        a(request, callback);
    }

    protected void a(HttpURLConnection conn, j method, String resFormat) throws ProtocolException {
        // Timeouts are copied onto each connection, so later changes to d or e affect only later
        // requests.
        conn.setConnectTimeout(d);
        conn.setReadTimeout(e);

        a.a(conn, method, resFormat);
    }

    public n a(String url, p params) {
        l request = new i(url, params);
        return b(request);
    }

    public n b(String url, p params) {
        l request = new k(url, params);
        return b(request);
    }

    /**
     * One attempt with no retries; failures are handed to q's a(m), which logs only when
     * debugging, and the method returns null instead of throwing.
     */
    public n b(l request) {
        n resp = null;
        try {
            resp = a(request.a(), request.b(), request.c(), request.d());
        } catch (m e) {
            a.a(e);
        } catch (Exception e) {
            a.a(new m(e, null));
        }
        return resp;
    }

    public n a(String url, String contentType, byte[] body) {
        l request = new k(url, null, contentType, body);
        return b(request);
    }

    protected boolean a(Throwable ex, long tStart) {
        // current run time in millis. + 10 to account for error.
        long dt = (System.currentTimeMillis() - tStart) + 10;
        if (c.a()) {
            c.a(gggnr.ACFKO("") + dt + gggnr.ACFKO("") + d + gggnr.ACFKO("") + e);
        }

        // Once connected the read timeout e applies, before that the connect timeout d; with e =
        // 8000, a failure 7995 ms in gives dt = 8005, counted as a timeout, so a(l) retries
        // without pausing.
        if (j) {
            return dt >= e; // read
        } else {
            return dt >= d;
        }
    }

    /**
     * a(l) overwrites d at the start of every attempt, so this value only holds for paths that
     * skip it, such as b(l).
     */
    public void c(int timeout) {
        d = timeout;
    }

    public p b() {
        return new p();
    }

    public void b(int maxRetries) {
        // The range 1 to f.length - 2 = 18 keeps every index 2 + i read by a(int) inside f.
        if (maxRetries < 1 || maxRetries > f.length - 2) {
            throw new IllegalArgumentException(gggnr.ACFKO(""));
        }

        this.h = maxRetries;
    }

}
