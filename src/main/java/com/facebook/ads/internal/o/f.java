/*
 * Singleton that turns raw ad-server JSON into response objects. a(String) reads a type field and
 * dispatches to a success parser, an error-with-config parser or a plain error parser; it returns
 * a type-a g for empty or unrecognized input. Success parsing reads the first array entry for ad
 * config, fallback config and per-placement event tracking, then request id, hash and service
 * links from the top level.
 */
package com.facebook.ads.internal.o;

import android.text.TextUtils;

import app.delegate.NativeStrings;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class f {
    private static f a_3 = new f();

    public static synchronized f a() {
        return a_3;
    }

    private h a(JSONObject jsonObject) throws JSONException {
        // Only element 0 is used; a missing or empty array, or a missing config object, throws
        // JSONException to the caller, which c turns into PARSER_FAILURE.
        JSONObject adConfigParent = jsonObject.getJSONArray(NativeStrings.decode("")).getJSONObject(0);

        com.facebook.ads.internal.h.d adConfig = com.facebook.ads.internal.h.d.a(adConfigParent.getJSONObject(NativeStrings.decode("")));

        String fallbackConfig = adConfigParent.optString(NativeStrings.decode(""));
        com.facebook.ads.internal.h.c adResponseConfig = new com.facebook.ads.internal.h.c(adConfig, fallbackConfig);

        if (adConfigParent.has(NativeStrings.decode(""))) {
            JSONArray eventsTracking = adConfigParent.getJSONArray(NativeStrings.decode(""));
            // Each tracking entry reads its fields with opt*, so missing placement id, timeline or
            // URLs become an empty string or null instead of failing.
            for (int i = 0; i < eventsTracking.length(); i++) {
                JSONObject eventConfig = eventsTracking.getJSONObject(i);
                String eventPlacementId = eventConfig.optString(NativeStrings.decode(""));
                JSONObject eventDisplayTimeline = eventConfig.optJSONObject(NativeStrings.decode(""));
                JSONArray eventUrls = eventConfig.optJSONArray(NativeStrings.decode(""));

                com.facebook.ads.internal.h.a eventTrackingConfig =
                        new com.facebook.ads.internal.h.a(
                                eventPlacementId,
                                eventDisplayTimeline,
                                eventUrls
                        );
                adResponseConfig.a(eventTrackingConfig);
            }
        }

        // optString yields an empty string for absent fields, which c treats as "no hash" or "no
        // service links" through its isEmpty checks.
        String requestId = jsonObject.optString(NativeStrings.decode(""));
        String secondaryHash = jsonObject.optString(NativeStrings.decode(""));
        String serviceLinks = jsonObject.optString(NativeStrings.decode(""));
        return new h(adResponseConfig, requestId, secondaryHash, serviceLinks);
    }

    private i c(JSONObject jsonObject) {
        String errorMessage = jsonObject.optString(NativeStrings.decode(""), NativeStrings.decode(""));
        // A missing error code becomes 0.
        int errorCode = jsonObject.optInt(NativeStrings.decode(""), 0);
        return new i(errorMessage, errorCode, null);
    }

    /**
     * If the config part fails to parse, falls back to c() with the same object, keeping message
     * and code but no config.
     */
    private i b(JSONObject jsonObject) {
        try {
            JSONObject adObj = jsonObject.getJSONArray(NativeStrings.decode("")).getJSONObject(0);
            com.facebook.ads.internal.h.d adConfig = com.facebook.ads.internal.h.d.a(adObj.getJSONObject(NativeStrings.decode("")));
            String fallbackConfig = adObj.optString(NativeStrings.decode(""));

            String errorMessage = jsonObject.optString(NativeStrings.decode(""), NativeStrings.decode(""));
            int errorCode = jsonObject.optInt(NativeStrings.decode(""), 0);
            return new i(errorMessage, errorCode, new com.facebook.ads.internal.h.c(adConfig, fallbackConfig));
        } catch (JSONException e) {
            return c(jsonObject);
        }
    }

    public g a(String rawResponse) throws JSONException {
        if (!TextUtils.isEmpty(rawResponse)) {
            JSONObject json = new JSONObject(rawResponse);
            String punchline = json.optString(NativeStrings.decode(""));

            if (punchline.equals(NativeStrings.decode(""))) {
                return a(json);
            } else if (punchline.equals(NativeStrings.decode(""))) {
                return b(json);
            } else {
                // Other types are checked for a nested error object; without one they fall through
                // to the unknown result.
                JSONObject error = json.optJSONObject(NativeStrings.decode(""));
                if (error != null) {
                    return c(error);
                }
            }
        }

        // Reached for null or empty input and for unrecognized types with no error object.
        return new g(g.a.a);
    }
}
