/*
 * Loads ads: a(b) cancels any pending request, runs a connectivity check and a load-frequency
 * check, then on a shared thread pool either resolves the request from its own source or sends it
 * over HTTP. The callbacks built by b() clear g_2 and hand the body to a(String), which parses it
 * through the f singleton, imports any config, checks a digest and notifies the listener. Every
 * listener notification is followed by a(), which cancels and drops any pending request. Results
 * arriving before a(a) sets a listener are dropped without notice.
 */
package com.facebook.ads.internal.o;

import android.content.Context;
import android.text.TextUtils;

import com.facebook.ads.internal.p.a.m;
import com.facebook.ads.internal.p.a.n;
import com.facebook.ads.internal.protocol.AdErrorType;
import com.facebook.ads.internal.util.NamedThreadFactory;

import app.delegate.NativeStrings;

import java.security.MessageDigest;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;

import org.json.JSONException;

public class c {
    /**
     * One executor shared by every instance; the cached pool creates threads as needed and reuses
     * idle ones.
     */
    private static final NamedThreadFactory i = new NamedThreadFactory();
    private static final ThreadPoolExecutor j = (ThreadPoolExecutor) Executors.newCachedThreadPool(i);
    private final Context a_3;
    private final f b_3;
    private final com.facebook.ads.internal.config.FeatureConfig c_3;
    /**
     * Endpoint from d.a(), read once at construction, so a later change to the URL prefix does not
     * affect this instance.
     */
    private final String h_2;
    private a e;
    private b f_2;
    /**
     * Request parameters, assigned on the worker thread; a(String) reads the session key from it,
     * so it stays null if this instance has never sent a network request.
     */
    private Map<String, String> d_3;
    /**
     * In-flight HTTP client; set when a request is sent, nulled on completion or cancel.
     */
    private com.facebook.ads.internal.p.a.a g_2;
    public c(Context context) {
        this.a_3 = context.getApplicationContext();
        this.b_3 = f.a();
        this.c_3 = new com.facebook.ads.internal.config.FeatureConfig(this.a_3);
        this.h_2 = d.a();
    }

    /**
     * Success path: notify, then tear down the client so no further callbacks act on this load.
     */
    private void a(h response) {
        if (e != null) {
            e.a(response);
        }
        a();
    }

    private void a(com.facebook.ads.internal.protocol.a error) {
        if (e != null) {
            e.a(error);
        }
        a();
    }

    /**
     * Any thrown exception, including JSON, digest or cast failures, ends in the single
     * PARSER_FAILURE catch below.
     */
    private void a(final String responseJson) {
        try {
            final g response = b_3.a(responseJson);

            // Store the config carried by the response, if any
            com.facebook.ads.internal.h.c responseConfig = response.a();
            // Config is imported before the type switch, so config carried by either response type
            // updates FeatureConfig and the caching settings.
            if (responseConfig != null) {
                c_3.importJson(responseConfig.b());

                // Set up ad request caching
                com.facebook.ads.internal.o.a.a(responseConfig.a().d(), f_2);
            }

            // Process ad response
            switch (response.b()) {
                case c:
                    final h adResponse = (h) response;

                    if (responseConfig != null) {
                        // The raw JSON is cached only when the response config enables it.
                        if (responseConfig.a().e()) {
                            com.facebook.ads.internal.o.a.a(responseJson, f_2);
                        }

                        String sessionKey = d_3 != null ? d_3.get(NativeStrings.decode("")) : null;
                        String sessionKeyHashPart = response.c();
                        // Verification and storage run only when both the response hash part and
                        // the session key are non-empty.
                        if (!TextUtils.isEmpty(sessionKeyHashPart) && !TextUtils.isEmpty(sessionKey)) {
                            // Undo the ROT13 on the hash suffix
                            StringBuilder responseDataDecrypted = new StringBuilder();
                            // ROT13 over ASCII letters: 'a'..'m' and 'A'..'M' move up 13 (for
                            // example 'a' becomes 'n'), 'n'..'z' and 'N'..'Z' move down 13 ('N'
                            // becomes 'A'), and other characters are copied unchanged.
                            for (int i = 0; i < NativeStrings.decode("").length(); i++) {
                                char cipherc = NativeStrings.decode("").charAt(i);
                                if ((cipherc >= 'a' && cipherc <= 'm') || (cipherc >= 'A' && cipherc <= 'M')) {
                                    cipherc += 13;
                                } else if ((cipherc >= 'n' && cipherc <= 'z') || (cipherc >= 'N' && cipherc <= 'Z')) {
                                    cipherc -= 13;
                                }
                                responseDataDecrypted.append(cipherc);
                            }
                            // Verification digest input is key, then hash part, then suffix; the
                            // store key below swaps the first two, so the two digests differ.
                            final String keySequence = sessionKey + sessionKeyHashPart + responseDataDecrypted.toString();
                            final byte[] keySequenceBytes = keySequence.getBytes(NativeStrings.decode(""));
                            final MessageDigest keySequenceDigest = MessageDigest.getInstance(NativeStrings.decode(""));
                            keySequenceDigest.update(keySequenceBytes, 0, keySequenceBytes.length);
                            String digestString = com.facebook.ads.internal.util.FileHasher.bytesToHex(keySequenceDigest.digest());
                            // A mismatch is only reported; processing continues and the listener
                            // still gets the success response.
                            if (!response.d().equals(digestString)) {
                                com.facebook.ads.internal.util.errors.ErrorReporter.report(new com.facebook.ads.internal.protocol.i(), a_3);
                            }

                            final String storeKeySequence = sessionKeyHashPart + sessionKey + responseDataDecrypted.toString();
                            final byte[] storeKeySequenceBytes = storeKeySequence.getBytes(NativeStrings.decode(""));
                            final MessageDigest storeKeySequenceDigest = MessageDigest.getInstance(NativeStrings.decode(""));
                            storeKeySequenceDigest.update(storeKeySequenceBytes, 0, storeKeySequenceBytes.length);
                            final String storeKey = com.facebook.ads.internal.util.FileHasher.bytesToHex(storeKeySequenceDigest.digest());
                            final e responseStorage = new e(a_3);
                            // Appended to the stored hash list in e, not replacing earlier
                            // entries.
                            responseStorage.a(storeKey);
                        }

                        // Binding needs both non-empty service links and a session key.
                        if (!TextUtils.isEmpty(response.e()) && !TextUtils.isEmpty(sessionKey)) {
                            new com.facebook.ads.internal.service.ServiceBinder(a_3, sessionKey, response.e()).bind();
                        }
                    }

                    a(adResponse);
                    break;

                // Server error: the code maps to an AdErrorType with ERROR_MESSAGE as default, and
                // the raw JSON stands in when the message is null.
                case b:
                    i error = (i) response;
                    String errorMessage = error.f();
                    a(com.facebook.ads.internal.protocol.a.a(
                            AdErrorType.adErrorTypeFromCode(
                                    error.g(),
                                    AdErrorType.ERROR_MESSAGE
                            ),
                            errorMessage != null ? errorMessage : responseJson
                    ));
                    break;
                // Also reached for the type-a g that f returns on empty or unrecognized input.
                default:
                    a(com.facebook.ads.internal.protocol.a.a(AdErrorType.UNKNOWN_RESPONSE, responseJson));
                    return;
            }
        } catch (Exception e) {
            a(com.facebook.ads.internal.protocol.a.a(AdErrorType.PARSER_FAILURE, e.getMessage()));
        }
    }

    private com.facebook.ads.internal.p.a.b b() {
        return new com.facebook.ads.internal.p.a.b() {
            // A failed request may still carry a body; only a body that parses as an error
            // response yields a specific error, and anything else, including unparseable JSON,
            // becomes NETWORK_ERROR.
            void a(m e) {
                com.facebook.ads.internal.o.a.b(f_2);
                g_2 = null;

                // A failed request may still carry an error response
                try {
                    n errorResponse = e.a();
                    if (errorResponse != null) {
                        String responseMessage = errorResponse.e();
                        g response = b_3.a(responseMessage);
                        if (response.b() == g.a.b) {
                            i error = (i) response;
                            String errorMessage = error.f();
                            AdErrorType errorType =
                                    AdErrorType.adErrorTypeFromCode(
                                            error.g(),
                                            AdErrorType.ERROR_MESSAGE
                                    );
                            c.this.a(com.facebook.ads.internal.protocol.a.a(
                                    errorType,
                                    errorMessage != null ? errorMessage : responseMessage
                            ));
                            return;
                        }
                    }
                } catch (JSONException e1) {
                    // Fall through to notify error
                }

                c.this.a(com.facebook.ads.internal.protocol.a.a(AdErrorType.NETWORK_ERROR, e.getMessage()));
            }

            @Override
            public void a(n response) {
                // A null response is ignored: no listener call, and g_2 stays set.
                if (response != null) {
                    String responseJson = response.e();
                    com.facebook.ads.internal.o.a.b(f_2);
                    g_2 = null;
                    c.this.a(responseJson);
                }
            }

            @Override
            public void a(Exception e) {
                // Exact class match, so subclasses of m take the generic NETWORK_ERROR branch.
                if (m.class.equals(e.getClass())) {
                    a((m) e);
                } else {
                    c.this.a(com.facebook.ads.internal.protocol.a.a(AdErrorType.NETWORK_ERROR, e.getMessage()));
                }
            }
        };
    }

    /**
     * Nulling g_2 after teardown makes repeated calls no-ops.
     */
    public void a() {
        if (g_2 != null) {
            g_2.c(1);
            g_2.b(1);
            g_2 = null;
        }
    }

    /**
     * Calling this again during a load first cancels the earlier in-flight request.
     */
    public void a(final b adRequest) {
        a();

        // Network is down, don't try to load
        if (com.facebook.ads.internal.q.c.d.c(a_3) == com.facebook.ads.internal.q.c.d.a.b) {
            a(new com.facebook.ads.internal.protocol.a(
                    AdErrorType.NETWORK_ERROR,
                    NativeStrings.decode("")
            ));
            return;
        }

        // f_2 is stored before the frequency check so a(String) can use it for response caching
        // even when a cached response is served.
        f_2 = adRequest;
        com.facebook.ads.internal.g.a.a(a_3);

        // Requested too recently: use the cached response if there is one
        if (com.facebook.ads.internal.o.a.a(adRequest)) {
            String cachedAdResponse = com.facebook.ads.internal.o.a.c(adRequest);
            if (cachedAdResponse != null) {
                a(cachedAdResponse);
            } else {
                a(com.facebook.ads.internal.protocol.a.a(AdErrorType.LOAD_TOO_FREQUENTLY, null));
            }
            return;
        }

        // Perform ad request in a background thread
        j.submit(new Runnable() {
            @Override
            public void run() {
                com.facebook.ads.internal.c.b.a(a_3);

                // When the request's e() reports true, the response string comes from it rather
                // than from the network, and a protocol exception is passed straight to the
                // listener.
                if (adRequest.e().a()) {
                    try {
                        adRequest.e().a(com.facebook.ads.internal.c.b.b_3);
                    } catch (com.facebook.ads.internal.protocol.b protocolException) {
                        a(com.facebook.ads.internal.protocol.a.a(protocolException));
                        return;
                    }
                    a(adRequest.e().b());
                } else {
                    d_3 = adRequest.f();
                    try {
                        // Adds an entry of Base64 (no line wrap) of the package name, a decoded
                        // separator and the installer package name; any failure is swallowed and
                        // the request is sent without it.
                        d_3.put(
                                NativeStrings.decode(""),
                                new String(android.util.Base64.encode((
                                        a_3.getPackageName() + NativeStrings.decode("") + a_3.getPackageManager().getInstallerPackageName(a_3.getPackageName())
                                ).getBytes(), android.util.Base64.NO_WRAP))
                        );
                    } catch (Exception e) {
                    }
                    try {
                        // A null placement type counts as native, along with types l and j; the
                        // flag selects the client built by d.b.
                        final boolean isNativeAd = adRequest.c == com.facebook.ads.internal.protocol.f.l ||
                                adRequest.c == com.facebook.ads.internal.protocol.f.j ||
                                adRequest.c == null;

                        // The request goes to h_2 with d_3 as the body, and its callbacks come
                        // from b().
                        g_2 = com.facebook.ads.internal.q.c.d.b(a_3, isNativeAd);
                        g_2.a(
                                h_2,
                                g_2.b().a(d_3),
                                b()
                        );
                    } catch (Exception e) {
                        // Failures while building or sending the request become AD_REQUEST_FAILED.
                        a(com.facebook.ads.internal.protocol.a.a(AdErrorType.AD_REQUEST_FAILED, e.getMessage()));
                    }
                }
            }
        });
    }

    public void a(a listener) {
        this.e = listener;
    }

    /**
     * Load outcome callbacks; c calls at most one of them per result and then cancels the pending
     * request.
     */
    public interface a {
        void a(h response);
        void a(com.facebook.ads.internal.protocol.a error);
    }
}
