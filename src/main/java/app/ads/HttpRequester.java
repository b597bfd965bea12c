/*
 * Sends one HTTP request for an ad source and reports the outcome through an EventSink callback.
 * execute checks its arguments, opens a connection through openConnection using the source's
 * timeouts, and can write a JSON body. It then reads the status and, when asked, the response
 * body. handleResponse turns the body into the same kind of object as the entity argument (raw
 * string, TreeNode through ModelParser, or JSONObject) and passes it to onResult. Failures go to
 * onStep, either as an HTTP status or as a negative code from toErrorCode. The finally block
 * closes the stream and disconnects whenever a request is actually attempted.
 */
package app.ads;

import app.delegate.NativeStrings;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.UnknownHostException;
import java.nio.charset.Charset;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;
import org.xml.sax.SAXException;

class HttpRequester {

    private static final Object emptyJson = new JSONObject();

    /**
     * Supplies the logger and the settings, and is handed to ModelParser and NetworkHelper.
     */
    private final AdSource config;
    private final Logger logger;

    HttpRequester(AdSource config) {
        this.config = config;
        this.logger = config.getLogger();
    }

    /**
     * Maps a failure to a callback code, for example SocketTimeoutException to -102. The two
     * subclasses are tested before the plain IOException branch, which would otherwise catch them
     * as -100. A type that matches no branch keeps -1.
     */
    private int toErrorCode(Throwable e) {
        int code = -1;
        if (e instanceof UnknownHostException) {
            code = -103;
        } else if (e instanceof SocketTimeoutException) {
            code = -102;
        } else if (e instanceof IOException) {
            String msg = e.getMessage();
            // Lowercasing with an English locale keeps the match independent of the device locale.
            // A matching message turns the I/O failure into 401.
            if (msg != null && msg.toLowerCase(Locale.ENGLISH).contains(NativeStrings.decode(""))) {
                code = 401;
            } else {
                code = -100;
            }
        } else if (e instanceof JSONException) {
            code = -104;
        }
        return code;
    }

    /**
     * A negative overrideTimeout selects the configured connect and read timeouts. Zero or more is
     * used for both; get passes -1.
     */
    private HttpURLConnection openConnection(String urlStr, String method, int overrideTimeout) throws IOException {
        URL url = new URL(urlStr);
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        conn.setRequestMethod(method);
        conn.setConnectTimeout(overrideTimeout < 0
                ? config.getSetting(SettingsRegistry.connectTimeout)
                : overrideTimeout);
        conn.setReadTimeout(overrideTimeout < 0
                ? config.getSetting(SettingsRegistry.readTimeout)
                : overrideTimeout);
        conn.setDefaultUseCaches(false);
        conn.setAllowUserInteraction(false);
        conn.setUseCaches(false);
        conn.setInstanceFollowRedirects(true);
        conn.setDoInput(true);
        return conn;
    }

    private static void closeQuietly(InputStream is) {
        if (is == null) return;
        try {
            is.close();
        } catch (Exception ignored) {

        }
    }

    /**
     * The body is parsed only for a 2xx status other than 204 whose body is longer than two
     * characters. A body of "{}" has length 2, so it counts as empty and the callback receives ref
     * unchanged.
     */
    private void handleResponse(String rawBody, int statusCode, String contentType, String url, Object ref, EventSink callback) {
        logger.info(NativeStrings.decode(""),
                statusCode + NativeStrings.decode("") + url + NativeStrings.decode("") + rawBody);

        boolean successful = statusCode >= 200 && statusCode < 300;

        boolean hasBody = rawBody != null && rawBody.length() > 2;

        if (successful && statusCode != HttpURLConnection.HTTP_NO_CONTENT && hasBody) {
            try {
                Object parsed;
                // ref serves both as the type marker for parsing and as the fallback value
                // returned when nothing is parsed.
                if (ref instanceof String) {
                    parsed = rawBody;
                } else if (ref instanceof TreeNode) {
                    TreeNode tree = ModelParser.parse(rawBody, config);
                    parsed = tree;
                } else if (ref instanceof JSONObject) {
                    JSONObject json = new JSONObject(rawBody);
                    parsed = json;
                } else {
                    // An entity of any other type is returned as it is, without parsing.
                    logger.debug(NativeStrings.decode(""),
                            NativeStrings.decode("") + ref.getClass().getName() + NativeStrings.decode(""));
                    callback.onResult(ref, statusCode);
                    return;
                }
                callback.onResult(parsed, statusCode);
                return;
            } catch (JSONException e) {
                logger.warn(NativeStrings.decode(""),
                        NativeStrings.decode("") + url + NativeStrings.decode(""), e);
                callback.onResult(ref, statusCode);
                return;
            } catch (SAXException e) {
                logger.warn(NativeStrings.decode(""),
                        NativeStrings.decode("") + url + NativeStrings.decode(""), e);
                callback.onResult(ref, statusCode);
                return;
            }
        }

        // Reached for 204, for a body that is empty or too short, or for a non-2xx status, which
        // goes to onStep instead.
        if (successful) {
            callback.onResult(ref, statusCode);
        } else {
            logger.debug(NativeStrings.decode(""),
                    statusCode + NativeStrings.decode("") + url + NativeStrings.decode(""));
            callback.onStep(statusCode);
        }
    }

    /**
     * Elapsed time is logged in seconds: 1500 ms divided by 1000f gives 1.5.
     */
    private void logSuccess(String method, String url, int statusCode, long startTime) {
        logger.warn(NativeStrings.decode(""), NativeStrings.decode("") + method
                + NativeStrings.decode("") + statusCode
                + NativeStrings.decode("") + (System.currentTimeMillis() - startTime) / 1000f
                + NativeStrings.decode("") + NetworkHelper.getConnectionType(config)
                + NativeStrings.decode("") + url + NativeStrings.decode(""));
    }

    private void logFailure(String method, String url, int statusCode, long startTime, Throwable e) {
        logger.warn(NativeStrings.decode(""), NativeStrings.decode("") + method
                + NativeStrings.decode("") + statusCode
                + NativeStrings.decode("") + (System.currentTimeMillis() - startTime) / 1000f
                + NativeStrings.decode("") + NetworkHelper.getConnectionType(config)
                + NativeStrings.decode("") + url + NativeStrings.decode(""), e);
    }

    private static void disconnectQuietly(HttpURLConnection c) {
        if (c == null) return;
        try {
            c.disconnect();
        } catch (Exception ignored) {

        }
    }

    /**
     * Uses the configured timeouts, sends no body, and passes a String entity so the body comes
     * back as raw text. Passing true makes execute read that body.
     */
    void get(String url, EventSink callback) {
        execute(url, NativeStrings.decode(""), -1, null, NativeStrings.decode(""), true, callback);
    }

    /**
     * A null url, method or callback throws before any network work. A url whose lowercased form
     * lacks the required prefix gets onStep(-900) without connecting.
     */
    void execute(String url, String method, int overrideTimeout, JSONObject body, Object entity, boolean saveToFile, EventSink callback) {
        if (url == null) {
            throw new IllegalArgumentException(NativeStrings.decode(""));
        } else if (method == null) {
            throw new IllegalArgumentException(NativeStrings.decode(""));
        } else if (callback == null) {
            throw new IllegalArgumentException(NativeStrings.decode(""));
        } else if (!url.toLowerCase().startsWith(NativeStrings.decode(""))) {
            logger.verbose(NativeStrings.decode(""), NativeStrings.decode("") + url + NativeStrings.decode(""));
            callback.onStep(-900);
        } else {
            // Swaps the request host when the host override setting is enabled
            if (config.getSetting(SettingsRegistry.hostOverride)) {
                if (!url.contains(NativeStrings.decode(""))) {
                    AdSource abstractAdSource = config;
                    abstractAdSource.getLogger().error(NativeStrings.decode(""), NativeStrings.decode(""));
                    url = url.replace(NativeStrings.decode(""), NativeStrings.decode(""));
                }
            }

            // Timing starts before the connection opens, so logged durations include connecting
            // and uploading the body.
            long startTime = System.currentTimeMillis();
            HttpURLConnection connection = null;
            InputStream inputStream = null;
            try {
                logger.warn(NativeStrings.decode(""), NativeStrings.decode("") + method
                        + NativeStrings.decode("") + url + NativeStrings.decode(""));
                connection = openConnection(url, method, overrideTimeout);

                if (body != null) {
                    String jsonString = body.toString();
                    logger.info(NativeStrings.decode(""), NativeStrings.decode("") + url + NativeStrings.decode("") + jsonString);
                    connection.setRequestProperty(NativeStrings.decode(""), NativeStrings.decode(""));
                    connection.setDoOutput(true);
                    // Fixed-length streaming needs the byte count in the chosen charset, not the
                    // character count. With a wrong length the write would not complete correctly.
                    final int len = jsonString.getBytes(Charset.forName(NativeStrings.decode(""))).length;
                    connection.setFixedLengthStreamingMode(len);
                    PrintWriter pw = new PrintWriter(new OutputStreamWriter(connection.getOutputStream(), NativeStrings.decode("")));
                    pw.print(jsonString);
                    // Closing the writer flushes and finishes the request body before
                    // getResponseCode is called.
                    pw.close();
                }
                int status;
                String contentType;
                try {
                    status = connection.getResponseCode();
                    contentType = connection.getContentType();
                    // getResponseCode returns -1 when the reply is not valid HTTP, and that value
                    // is reported through onStep.
                    if (status > 0) {
                        logSuccess(method, url, status, startTime);
                        // For 4xx and 5xx statuses the error stream is read, because
                        // getInputStream would throw an IOException instead of giving the error
                        // body.
                        inputStream = status < 400 ? connection.getInputStream() : connection.getErrorStream();
                        // When saveToFile is false the body is never read. The callback then gets
                        // the entity and the status, whatever the status class.
                        if (saveToFile) {
                            String body1 = NetworkHelper.readStream(inputStream);
                            status = connection.getResponseCode();
                            handleResponse(body1, status, contentType, url, entity, callback);
                        } else {
                            callback.onResult(entity, status);
                            return;
                        }
                    } else {
                        logFailure(method, url, status, startTime, null);
                        callback.onStep(status);
                    }
                    // This return still runs the finally block, so the stream and connection are
                    // released.
                    return;
                } catch (MalformedURLException e) {
                    // A MalformedURLException caught here becomes -901, sent to onStep or to
                    // onResult depending on saveToFile.
                    if (saveToFile) {
                        callback.onStep(-901);
                    } else {
                        callback.onResult(entity, -901);
                    }
                }

            } catch (Throwable t) {
                // Any other throwable, including failures while opening the connection or writing
                // the body, is mapped by toErrorCode. For example, UnknownHostException becomes
                // -103.
                int error = toErrorCode(t);
                logFailure(method, url, error, startTime, t);
                callback.onStep(error);
            } finally {
                // Both helpers accept null, so cleanup is safe even when the failure happened
                // before the stream or the connection existed.
                closeQuietly(inputStream);
                disconnectQuietly(connection);
            }
        }
    }
}
