/*
 * Follows an HTTP redirect chain by hand, so cookies are sent and stored on each hop and the URL
 * where the chain ends can be reported as the result. The result starts as the given URL.
 * followRedirects() requests each URL with automatic redirects off, and on a 301, 302 or 303 asks
 * resolveRedirect() for the next absolute URL. A chain ends on one of four terminal codes, on any
 * other code, on an error, on a store URL or at the redirect limit. Only a terminal code or a
 * store URL changes the result.
 */
package com.my.target.core.async.commands;

import android.content.Context;

import app.delegate.NativeStrings;

import com.my.target.core.Logger;
import com.my.target.core.net.cookie.CookieManager;
import com.my.target.core.utils.UrlUtils;

import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.List;

public final class RedirectFollower extends AsyncCommand2<String> {

    private static final int FOLLOW_LIMIT_NONE = 0;

    /**
     * Hops in the current chain; reset to zero before each chain and checked against the limit in
     * resolveRedirect().
     */
    private int redirectCount;

    private String url;
    private List<String> urls;

    public RedirectFollower(final String url, final Context context) {
        super(context, (byte) 0);

        this.url = url;
        // Seeding the result with the input means a chain that fails or stops early still reports
        // the URL it was given.
        this.result = url;
    }

    @Override
    protected final void load() {

        if (url != null) {
            Logger.log(NativeStrings.decode("") + url);
            redirectCount = FOLLOW_LIMIT_NONE;

            followRedirects(url, appContext);
            return;
        }

        // Only reached when no single URL is set; each listed URL runs as its own chain with a
        // fresh count, and all chains write the same result field.
        if (urls != null) {
            for (final String url : urls) {
                Logger.log(NativeStrings.decode("") + url);
                redirectCount = FOLLOW_LIMIT_NONE;
                followRedirects(url, appContext);
            }
        }
    }

    private void followRedirects(String url, final Context context) {

        do {
            HttpURLConnection connection = null;

            try {
                CookieManager cookieManager = CookieManager.getInstance(context);

                URL urlObj = new URL(url);
                connection = (HttpURLConnection) urlObj.openConnection();
                connection.setReadTimeout(10000);
                connection.setConnectTimeout(10000);

                connection.setRequestMethod(NativeStrings.decode(""));
                connection.addRequestProperty(NativeStrings.decode(""), System.getProperty(NativeStrings.decode("")));
                // Redirects are off so each 3xx comes back to this loop, where cookies can be
                // applied and stored per hop and the hops can be counted.
                connection.setInstanceFollowRedirects(false);

                connection.setRequestProperty(NativeStrings.decode(""), NativeStrings.decode(""));

                if (cookieManager != null) {
                    cookieManager.applyCookies(connection);
                }

                int responseCode = connection.getResponseCode();

                // These four codes end the chain at this URL: its cookies are stored and it
                // becomes the result. Example: A answers 302 to B and B answers 404, so the result
                // is B.
                if ((responseCode == HttpURLConnection.HTTP_OK) || (responseCode == HttpURLConnection.HTTP_NO_CONTENT) ||
                        (responseCode == HttpURLConnection.HTTP_NOT_FOUND) || (responseCode == HttpURLConnection.HTTP_FORBIDDEN)) {
                    if (cookieManager != null) {
                        cookieManager.storeCookies(connection);
                    }

                    result = url;

                    url = null;

                } else if ((responseCode == HttpURLConnection.HTTP_MOVED_TEMP) || (responseCode == HttpURLConnection.HTTP_MOVED_PERM) ||
                        (responseCode == HttpURLConnection.HTTP_SEE_OTHER)) {

                    // Counted before resolving, so resolveRedirect() sees 1 on the first redirect.
                    redirectCount++;
                    String linkUrl = resolveRedirect(connection);

                    url = linkUrl;
                } else {
                    // Any other code, such as 500, ends the chain and leaves the result unchanged.
                    url = null;
                }
            } catch (Throwable t) {
                Logger.log(t.getMessage());
                // A failed hop ends the chain; the result keeps its earlier value.
                url = null;
            } finally {
                if (connection != null) {
                    try {
                        connection.disconnect();
                    } catch (Throwable t) {
                        Logger.log(t.getMessage());
                    }
                }
            }

            // A null url is the only way out of the loop; every branch above either sets the next
            // URL or clears it.
            if (url != null) {
                Logger.log(NativeStrings.decode("") + url);
            } else {
                break;
            }

        } while (true);
    }

    private String resolveRedirect(final HttpURLConnection connection) {
        // Up to 10 redirects are followed. On the 11th the count is 11, null is returned and the
        // loop stops, so the result stays as it was, for example the starting URL.
        if (redirectCount <= 10) {
            String location = connection.getHeaderField(NativeStrings.decode(""));
            String resolved;
            try {
                URI locationUri = new URI(location);
                URL base = connection.getURL();
                URI result = base.toURI().resolve(locationUri);
                resolved = result.toString();
            } catch (final URISyntaxException exception) {
                return null;
            }
            if (!UrlUtils.isStoreUrl(resolved)) {
                return resolved;
            }
            // such a URL is kept as the result and is not followed further
            result = resolved;
        }
        return null;
    }
}
