/*
 * Builds error reports as JSON and returns them Base64-encoded, and also formats timestamps and
 * produces hex HMAC signatures. encodeReport passes its arguments to buildReportJson, which
 * records an id derived from a random UUID, a CRC32 of the data, and then either the plain message
 * or, when a throwable is given, the output of the three throwable helpers. setExtraParams and
 * buildReportJson share the static extraParams object, and every report build stores its id in
 * lastReportId. computeSignature prefixes the data with a number and hands it to computeHmac,
 * whose MAC bytes toHex turns into lowercase hex.
 */
package com.my.target.core.utils;

import android.text.TextUtils;
import android.util.Base64;

import app.delegate.NativeStrings;

import java.security.SignatureException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;
import java.util.zip.CRC32;
import java.util.zip.Checksum;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ErrorReporter
{
    /**
     * Static initializers run in textual order, so this zone is set before the block below applies
     * it to dateFormat.
     */
    private static final TimeZone timeZone;

    static {
        timeZone = TimeZone.getTimeZone(NativeStrings.decode(""));
    }

    private static final DateFormat dateFormat;

    static {
        // Locale.ENGLISH keeps month and day names the same whatever the device locale.
        dateFormat = new SimpleDateFormat(NativeStrings.decode(""), Locale.ENGLISH);
        ErrorReporter.dateFormat.setTimeZone(ErrorReporter.timeZone);
    }

    /**
     * Stays null until setExtraParams gets a non-null map that converts without error;
     * buildReportJson edits this same object and embeds it in each report.
     */
    private static JSONObject extraParams;
    /**
     * Updated at the end of every buildReportJson call, even when a JSON put failed partway.
     */
    private static String lastReportId;

    /**
     * Replaces extraParams with a new object rather than merging into the old one; a null map or
     * any JSONException leaves it null, which makes hasExtraParams return false.
     */
    public static void setExtraParams(final Map<String, String> extraParams) {
        JSONObject json = null;
        build:
        {
            if (extraParams == null) {
                break build;
            }
            try {
                json = new JSONObject();
                for (final Map.Entry<String, String> entry : extraParams.entrySet()) {
                    json.put(entry.getKey(), entry.getValue());
                }
                // Added after the copied entries, so it overwrites any map entry under the same
                // key.
                json.put(NativeStrings.decode(""), NativeStrings.decode(""));
            }
            catch (JSONException ex) {
                // a failed build leaves no extra params at all
                json = null;
            }
        }
        ErrorReporter.extraParams = json;
    }

    public static boolean hasExtraParams() {
        return ErrorReporter.extraParams != null;
    }

    public static String encodeReport(final String data, final String type, final String source, final int code, final String message, final Throwable throwable, final String extraValue, final String detail, final CacheMeta cacheMeta) {
        // getBytes uses the platform default charset, and Base64.DEFAULT wraps output lines at 76
        // characters and ends with a newline.
        return Base64.encodeToString(buildReportJson(data, type, source, code, message, throwable, extraValue, detail, cacheMeta).getBytes(), Base64.DEFAULT);
    }

    /**
     * A JSONException silently stops the remaining puts and returns what was built so far;
     * cacheMeta and data must be non-null because getLabel and getBytes are called on them.
     */
    private static String buildReportJson(final String data, final String type, final String source, final int code, final String message, final Throwable throwable, final String extraValue, final String detail, final CacheMeta cacheMeta) {
        final JSONObject jsonObject = new JSONObject();
        final String uuid = UUID.randomUUID().toString();
        final String reportId = uuid.replaceAll(NativeStrings.decode(""), NativeStrings.decode(""));
        try {
            jsonObject.put(NativeStrings.decode(""), reportId);
            String key = NativeStrings.decode("");
            // CRC32 checksum of the report data
            final byte[] bytes = data.getBytes();
            // getValue holds the unsigned 32-bit CRC in a long, so the stored string is a decimal
            // from 0 to 4294967295.
            final Checksum checksum = new CRC32();
            checksum.update(bytes, 0, bytes.length);
            jsonObject.put(key, String.valueOf(checksum.getValue()));
            // Without a throwable only message is stored; with one, message is ignored and three
            // derived fields are written instead.
            if (throwable == null) {
				key = NativeStrings.decode("");
				jsonObject.put(key, message);
            }
            else {
				key = NativeStrings.decode("");
				jsonObject.put(key, getErrorOrigin(throwable));
				key = NativeStrings.decode("");
				jsonObject.put(key, getThrowableInfo(throwable));
				key = NativeStrings.decode("");
				jsonObject.put(key, getStackTraceJson(throwable));
			}
			key = NativeStrings.decode("");
			jsonObject.put(key, type);
			key = NativeStrings.decode("");
            jsonObject.put(key, data);
			key = NativeStrings.decode("");
            jsonObject.put(key, cacheMeta.getLabel());
			key = NativeStrings.decode("");
            jsonObject.put(key, code);
			key = NativeStrings.decode("");
            jsonObject.put(key, source);
			key = NativeStrings.decode("");
            final String constant = NativeStrings.decode("");
            jsonObject.put(key, constant);
            // The nested object is added only when detail is non-null.
            if (detail != null) {
                final JSONObject jsonObject2 = new JSONObject();
				key = NativeStrings.decode("");
                jsonObject2.put(key, detail);
				key = NativeStrings.decode("");
                jsonObject2.put(key, NativeStrings.decode(""));
				key = NativeStrings.decode("");
                jsonObject.put(key, jsonObject2);
            }
            // Because extraParams is shared, the key is removed first so an extraValue from an
            // earlier report does not carry into this one when extraValue is now empty; the change
            // stays in extraParams afterwards.
            if (ErrorReporter.extraParams != null) {
                if (ErrorReporter.extraParams.has(NativeStrings.decode(""))) {
                    ErrorReporter.extraParams.remove(NativeStrings.decode(""));
                }
                if (!TextUtils.isEmpty(extraValue)) {
                    ErrorReporter.extraParams.put(NativeStrings.decode(""), extraValue);
                }
				key = NativeStrings.decode("");
                jsonObject.put(key, ErrorReporter.extraParams);
            }
        }
        catch (JSONException ex) {}
        ErrorReporter.lastReportId = reportId;
        return jsonObject.toString();
    }

    /**
     * Walks the cause chain and overwrites the result whenever a throwable has frames, so it
     * returns the top frame of the deepest cause with a non-empty trace, or null if none has
     * frames. For a RuntimeException wrapping an IOException, the IOException's first frame wins.
     */
    private static String getErrorOrigin(Throwable cause) {
        String className = null;
        while (cause != null) {
            final StackTraceElement[] stackTrace = cause.getStackTrace();
            if (stackTrace.length > 0) {
                final StackTraceElement stackTraceElement = stackTrace[0];
                className = stackTraceElement.getClassName() + NativeStrings.decode("") + stackTraceElement.getMethodName();
            }
            cause = cause.getCause();
        }
        return className;
    }

    /**
     * A null message is dropped from the object, since org.json put removes a key whose value is
     * null.
     */
    private static JSONObject getThrowableInfo(final Throwable t) {
        final JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(NativeStrings.decode(""), t.getClass().getSimpleName());
            jsonObject.put(NativeStrings.decode(""), t.getMessage());
            jsonObject.put(NativeStrings.decode(""), t.getClass().getPackage().getName());
        }
        catch (JSONException ex) {}
        return jsonObject;
    }

    /**
     * Flattens the whole cause chain into one array: for each throwable with frames, a header
     * object holding its class name, its message if any, and -1, followed by one object per frame
     * with class, method and line number. A throwable with no frames adds nothing, not even a
     * header. Three frames caused by a two-frame throwable gives 1+3+1+2 = 7 entries.
     */
    private static JSONObject getStackTraceJson(Throwable cause) {
        final JSONArray jsonArray = new JSONArray();
        while (cause != null) {
            final StackTraceElement[] stackTrace = cause.getStackTrace();
            for (int i = 0; i < stackTrace.length; ++i) {
                try {
                    if (i == 0) {
                        final JSONObject jsonObject = new JSONObject();
                        String message = NativeStrings.decode("") + cause.getClass().getName();
                        if (cause.getMessage() != null) {
                            message = message + NativeStrings.decode("") + cause.getMessage() + NativeStrings.decode("");
                        }
                        jsonObject.put(NativeStrings.decode(""), message);
                        jsonObject.put(NativeStrings.decode(""), -1);
                        jsonArray.put(jsonObject);
                    }
                    final StackTraceElement stackTraceElement = stackTrace[i];
                    final JSONObject jsonObject2 = new JSONObject();
                    jsonObject2.put(NativeStrings.decode(""), stackTraceElement.getClassName());
                    jsonObject2.put(NativeStrings.decode(""), stackTraceElement.getMethodName());
                    jsonObject2.put(NativeStrings.decode(""), stackTraceElement.getLineNumber());
                    jsonArray.put(jsonObject2);
                }
                catch (JSONException ex) {}
            }
            cause = cause.getCause();
        }
        final JSONObject jsonObject3 = new JSONObject();
        try {
            jsonObject3.put(NativeStrings.decode(""), jsonArray);
        }
        catch (JSONException ex2) {}
        return jsonObject3;
    }

    /**
     * n is appended in decimal, and a null string is appended as the text null.
     */
    public static String joinSignatureParts(final String first, final long n, final String second) {
        return new StringBuilder(NativeStrings.decode(""))
                .append(first)
                .append(NativeStrings.decode(""))
                .append(n)
                .append(NativeStrings.decode(""))
                .append(second)
				.append(NativeStrings.decode(""))
                .toString();
    }

    /**
     * Key bytes use the default charset; any failure, such as an unknown algorithm or a null or
     * empty key, becomes a SignatureException carrying only the cause's message.
     */
    private static String computeHmac(final String data, final String key) throws SignatureException {
        try {
            final SecretKeySpec secretKeySpec = new SecretKeySpec(key.getBytes(), NativeStrings.decode(""));
            final Mac instance = Mac.getInstance(NativeStrings.decode(""));
            instance.init(secretKeySpec);
            return toHex(instance.doFinal(data.getBytes()));
        }
        catch (Exception ex) {
            throw new SignatureException(NativeStrings.decode("") + ex.getMessage());
        }
    }

    /**
     * n is treated as milliseconds since the epoch and formatted in timeZone.
     */
    public static String formatDate(final long n) {
        return ErrorReporter.dateFormat.format(new Date(n));
    }

    /**
     * The MAC input is n in decimal, a separator, then data, so n = 1500 gives 1500 followed by
     * the separator and data. On failure the stack trace is printed and null is returned, so
     * callers must handle null.
     */
    public static String computeSignature(final String data, final long n, final String key) {
        String hmac = null;
        final String payload = n + NativeStrings.decode("") + data;
        try {
            hmac = computeHmac(payload, key);
        }
        catch (SignatureException ex) {
            ex.printStackTrace();
        }
        return hmac;
    }

    private static String toHex(final byte[] array) {
        final StringBuilder sb = new StringBuilder();
        final char[] hexDigits = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };
        for (final byte b : array) {
            // Masking before the shift avoids sign extension: byte -1 (0xFF) gives index 15 twice,
            // producing ff, and the output is always twice the array length.
            sb.append(hexDigits[(b & 0xF0) >> 4]);
            sb.append(hexDigits[b & 0xF]);
        }
        return sb.toString();
    }
}
