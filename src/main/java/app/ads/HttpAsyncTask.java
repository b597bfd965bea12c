/*
 * Posts one SdkInitPayload as JSON to a config server on a background thread and hands the parsed
 * ApiResponse, or the exception, to a subclass on the UI thread. fetch runs in doInBackground and
 * captures any failure in a Result; onPostExecute passes that Result to deliverResult, which calls
 * onSuccess or onError. The request runs through parseResponse, then sendBytes, then
 * openConnection, whose address comes from buildUrl and the manifest setting read by serverUrl.
 */
package app.ads;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;

import com.google.common.io.ByteStreams;

import app.delegate.NativeStrings;

import java.io.DataOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;

public abstract class HttpAsyncTask extends AsyncTask {

    @Override
    protected Object doInBackground(Object[] paramArrayOfObject) {
        // execute must receive exactly one SdkInitPayload; arguments of any other element type
        // fail this cast.
        return fetch((SdkInitPayload[]) paramArrayOfObject);
    }

    @Override
    protected void onPostExecute(Object paramObject) {
        deliverResult((HttpAsyncTask.Result) paramObject);
    }

    protected abstract void onSuccess(ApiResponse arg1);

    protected abstract void onError(Exception arg1);

    protected HttpAsyncTask.Result fetch(SdkInitPayload... params) {
        if (params.length != 1) {
            // Thrown outside the try block, so a wrong argument count ends the task with an
            // exception instead of reaching onError.
            throw new IllegalArgumentException(NativeStrings.decode(""));
        }
        HttpAsyncTask.Result r = new HttpAsyncTask.Result();
        try {
            r.response = parseResponse(params[0]);
        } catch (Exception e) {
            AppLog.log(Log.ERROR, this, e);
            r.error = e;
        }
        return r;
    }

    protected void deliverResult(HttpAsyncTask.Result result) {
        // A null error counts as success even when the response is null.
        if (result.error == null) {
            onSuccess(result.response);
        } else {
            onError(result.error);
        }
    }

    protected ApiResponse parseResponse(SdkInitPayload payload) {
        // The charset name comes from NativeStrings.
        byte[] data = JsonUtils2.toJson2(payload).getBytes(Charset.forName(NativeStrings.decode("")));
        byte[] res = sendBytes(data);
        return JsonUtils2.fromBytes(res, ApiResponse.class);
    }

    protected byte[] sendBytes(byte[] payload) {
        HttpURLConnection conn = null;
        try {
            conn = openConnection();
            DataOutputStream stream = null;

            try {
                stream = new DataOutputStream(conn.getOutputStream());
                stream.write(payload);
                stream.flush();
            } finally {
                // The output stream is closed before the response code is read.
                Closer.closeQuietly(stream);
            }

            int code = conn.getResponseCode();
            // Any 2xx code counts as success; any other code becomes an IOException that carries
            // the code.
            if (code >= 200 && code < 300) {
                return ByteStreams.toByteArray(conn.getInputStream());
            } else {
                throw new IOException(NativeStrings.decode("") + code);
            }
        } catch (Throwable t) {
            // Rethrown unchecked so parseResponse needs no throws clause; fetch still catches it.
            throw sneakyThrow(t);
        } finally {
            // Runs on both success and failure, releasing the connection after the body has been
            // read.
            Closer.disconnectQuietly(conn);
        }
    }

    protected HttpURLConnection openConnection() {
        URL url;
        HttpURLConnection conn;
        try {
            url = new URL(buildUrl().toString());
            AppLog.log(Log.DEBUG, this, NativeStrings.decode("") + url);

            conn = (HttpURLConnection) url.openConnection();
            conn.setRequestProperty(NativeStrings.decode(""), NativeStrings.decode(""));
            conn.setRequestMethod(NativeStrings.decode(""));
            conn.setDoInput(true);
            conn.setDoOutput(true);
            // The connect timeout is 10,000 ms, which is 10 seconds.
            conn.setConnectTimeout(10000);
            conn.setInstanceFollowRedirects(true);

            conn.connect();
            return conn;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    protected Uri buildUrl() throws PackageManager.NameNotFoundException {
        // Appends two fixed path segments and then the SDK key from SdkInitReceiver to the server
        // address.
        return Uri.parse(serverUrl()).buildUpon().appendPath(NativeStrings.decode("")).appendPath(NativeStrings.decode("")).appendPath(SdkInitReceiver.getInstance().getSdkKey()).build();
    }

    /** The manifest's meta-data setting that holds the config server's address. */
    public static final String SERVER_URL_KEY = "app.ads.SERVER_URL";

    // The config server's address comes from a setting: the address the code names is hidden.
    static String serverUrl() throws PackageManager.NameNotFoundException {
        Context context = SdkInitReceiver.getInstance().getAppContext();
        Bundle metaData = context.getPackageManager()
                .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
        // Returns null when the manifest has no meta-data or lacks the key.
        return metaData == null ? null : metaData.getString(SERVER_URL_KEY);
    }

    // Rethrows checked exceptions without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Generics are erased, so the cast to T does nothing at runtime and the original Throwable
        // is thrown unchanged.
        throw (T) thrown;
    }

    /**
     * Holds the response or the error from the background step; deliverResult checks error first.
     */
    public final class Result {
        public ApiResponse response;
        public Exception error;
    }
}
