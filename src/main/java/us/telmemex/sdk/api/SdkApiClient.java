/*
 * Downloads the mediation config with one blocking HTTP request. fetchConfig opens a connection to
 * configUrl and throws an IOException naming the URL and code for any status but 200. Otherwise it
 * reads the body to its end as UTF-8 text and hands the parsed JSON to AdData.fromJson. Because it
 * blocks, it belongs off the main thread.
 */
package us.telmemex.sdk.api;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

import us.telmemex.sdk.model.AdData;

// Fetches the mediation config from the config server at the address it is given.
public final class SdkApiClient {

    private final String configUrl;

    public SdkApiClient(String configUrl) {
        this.configUrl = configUrl;
    }

    public AdData fetchConfig() throws IOException, JSONException {
        final HttpURLConnection connection = (HttpURLConnection) new URL(configUrl).openConnection();
        try {
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException(configUrl + " " + connection.getResponseCode());
            }
            final ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                final byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    body.write(buffer, 0, n);
                }
            }
            final JSONObject json = new JSONObject(body.toString("UTF-8"));
            // Dropping timestamp makes fromJson stamp the result with the current time.
            json.remove("timestamp");
            return AdData.fromJson(json);
        } finally {
            connection.disconnect();
        }
    }
}
