/*
 * Runs an ad action that tries to open apps on the device and otherwise opens a URI. b() first
 * tries intents built from a JSON list of app specs in a query parameter: e() parses them, b(f)
 * resolves each, d() collects them and f() starts the first that launches. Failing that, it opens
 * the URI from c() through the q.c.g handler. It then records which path was taken as a "true"
 * entry in the shared params map before reporting it.
 */
package com.facebook.ads.internal.a;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;

import app.delegate.NativeStrings;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class e extends a {

    private static final String d_3 = e.class.getSimpleName();

    /**
     * e holds every query parameter read below, and f_2 is the caller's params map, which b()
     * changes.
     */
    private final Uri e;
    private final Map<String, String> f_2;

    public e(Context context, com.facebook.ads.internal.m.c eventSink, String eventName, Uri uri, Map<String, String> params) {
        super(context, eventSink, eventName);
        this.e = uri;
        this.f_2 = params;
    }

    /**
     * The component is set only when both package and class are present, and the data only when
     * the spec has a URI. FLAG_ACTIVITY_NEW_TASK lets startActivity work from a non-Activity
     * context.
     */
    private Intent a(f action) {
        final Intent intent = new Intent(NativeStrings.get(""));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        final String currentCallType = action.a();
        final String currentCallClass = action.b();
        if (!TextUtils.isEmpty(currentCallType) && !TextUtils.isEmpty(currentCallClass)) {
            final ComponentName componentName = new ComponentName(currentCallType, currentCallClass);
            intent.setComponent(componentName);
        }

        final String currentCallUri = action.c();
        if (!TextUtils.isEmpty(currentCallUri)) {
            intent.setData(Uri.parse(currentCallUri));
        }

        return intent;
    }

    @Nullable
    private Intent b(f action) {
        // Returns null unless the spec names a package that is installed.
        if (TextUtils.isEmpty(action.a())) {
            return null;
        }
        if (!d.a(a_3, action.a())) {
            return null;
        }

        final String callUri = action.c();
        if (!TextUtils.isEmpty(callUri)) {
            // URIs with either of two prefixes are opened directly with a fixed action, skipping
            // component resolution.
            if (callUri.startsWith(NativeStrings.get(""))
                    || callUri.startsWith(NativeStrings.get("")))
            {
                return new Intent(NativeStrings.get(""), Uri.parse(callUri));
            }
        }

        PackageManager packageManager = a_3.getPackageManager();
        // With no class and no URI, the package is simply launched; getLaunchIntentForPackage can
        // itself return null.
        if (TextUtils.isEmpty(action.b()) && TextUtils.isEmpty(callUri)) {
            return packageManager.getLaunchIntentForPackage(action.a());
        }

        Intent intent = a(action);
        List<ResolveInfo> activityInfos = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);

        // Without an explicit component, the first resolved activity from the spec's own package
        // becomes the component, and activities of other packages are ignored.
        if (intent.getComponent() == null) {
            for (ResolveInfo resolveInfo: activityInfos) {
                if (resolveInfo.activityInfo.packageName.equals(action.a())) {
                    intent.setComponent(new ComponentName(resolveInfo.activityInfo.packageName,resolveInfo.activityInfo.name));
                    break;
                }
            }
        }
        if (activityInfos.isEmpty()) {
            return null;
        }
        if (intent.getComponent() == null) {
            return null;
        }
        return intent;
    }

    private List<f> e() {
        final String calldevice = e.getQueryParameter(NativeStrings.get(""));
        // An empty value or one equal to a fixed string gives null, which d() treats as no
        // actions.
        if (TextUtils.isEmpty(calldevice) || NativeStrings.get("").equals(calldevice)) {
            return null;
        }

        List<f> result = new ArrayList<>();
        // A JSON error keeps the specs parsed so far, and entries that f.a rejects with null are
        // skipped.
        try {
            JSONObject action = new JSONObject(calldevice);
            JSONArray actions = action.optJSONArray(NativeStrings.get(""));
            if (actions != null) {
                for (int i = 0; i < actions.length(); i++){
                    JSONObject calldeviceObject = actions.optJSONObject(i);
                    f calldeviceSpec = f.a(calldeviceObject);
                    if (calldeviceSpec != null)
                        result.add(calldeviceSpec);
                }
            }
        } catch (JSONException ex) {
            Log.w(d_3, NativeStrings.get(""), ex);
        }
        return result;
    }

    private boolean f() {
        final List<Intent> intents = d();
        if (intents == null) {
            return false;
        }
        // Intents are tried in list order; the first that starts without an exception wins, and
        // failures are only logged.
        for (Intent intent: intents) {
            try {
                a_3.startActivity(intent);
                return true;
            } catch (Exception ex) {
                Log.d(d_3, NativeStrings.get(""), ex);
            }
        }
        return false;
    }

    private boolean g() {
        com.facebook.ads.internal.q.c.g urlHandler = new com.facebook.ads.internal.q.c.g();
        try {
            // On failure the URI from another query parameter is tried, but g() returns false even
            // when that fallback opens, so b() records the third outcome.
            com.facebook.ads.internal.q.c.g.a(urlHandler, a_3, c(), c);
            return true;
        } catch (Exception ex) {
            Log.d(d_3, NativeStrings.get("") + e.toString(), ex);

            // If the first URI is not handled, try the one from another query parameter
            final String fallbackUri = e.getQueryParameter(NativeStrings.get(""));
            if (fallbackUri != null && fallbackUri.length() > 0) {
                try {
                    com.facebook.ads.internal.q.c.g.a(urlHandler, a_3, Uri.parse(fallbackUri), c);
                } catch (Exception e1) {
                    Log.d(d_3, NativeStrings.get("") + fallbackUri, e1);
                }
            }
            return false;
        }
    }

    @Override
    public com.facebook.ads.internal.logging.EventBuilder.a_2 a() {
        return com.facebook.ads.internal.logging.EventBuilder.a_2.a;
    }

    @Override
    public void b() {
        String result;
        if (f()) {
            result = NativeStrings.get("");
        } else if (g()) {
            result = NativeStrings.get("");

        } else {
            result = NativeStrings.get("");
        }
        // Exactly one of three result keys is set to "true" before reporting.
        f_2.put(result, String.valueOf(true));
        a(f_2);
    }

    /**
     * Prefers an explicit URI parameter; otherwise it formats another parameter's value into a
     * fixed template, where a missing value is formatted as null.
     */
    protected Uri c() {
        final String uriString = e.getQueryParameter(NativeStrings.get(""));
        if (!TextUtils.isEmpty(uriString)) {
            return Uri.parse(uriString);
        } else {
            final String value = e.getQueryParameter(NativeStrings.get(""));
            return Uri.parse(String.format(NativeStrings.get(""), value));
        }
    }

    protected List<Intent> d() {
        List<f> actions = e();
        List<Intent> result = new ArrayList<>();
        if (actions != null) {
            for (f action: actions) {
                Intent intent = b(action);
                if (intent != null) {
                    result.add(intent);
                }
            }
        }
        return result;
    }
}
