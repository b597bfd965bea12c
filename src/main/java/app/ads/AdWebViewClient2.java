/*
 * Turns navigations inside an AdWebView into ad callbacks instead of page loads. Each URL is
 * logged first. A URL with the expected scheme and host has its path matched against three
 * commands: error, closed and ready. Any other path is logged as an error. The listener is held
 * only through a WeakReference given to setListenerRef, so this client does not keep it alive.
 */
package app.ads;

import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.delegate.NativeStrings;

import java.lang.ref.WeakReference;

/**
 * WebViewClient that intercepts every URL load and dispatches matching ad commands to the registered listener.
 */
public class AdWebViewClient2 extends WebViewClient
{
    private final Logger logger;
    private final Tracker tracker;

    private WeakReference listenerRef;

    public AdWebViewClient2(final Tracker tracker)
    {
        this.tracker = tracker;
        logger = this.tracker.getLogger();
    }

    /**
     * Handles every navigation in {@link #handleUrl(WebView, String)} instead of loading it.
     */
    @SuppressWarnings("deprecation")
    @Override
    public boolean shouldOverrideUrlLoading(final WebView webView, final String url)
    {
        handleUrl( webView, url );
        return true;
    }

    void handleUrl(final WebView webView, final String url)
    {
        logger.warn( NativeStrings.decode("") , NativeStrings.decode("") + url + NativeStrings.decode(""));

        // Null URLs and views that are not AdWebView stop here after the log; the check also makes
        // the cast below sound.
        if ( url != null && webView instanceof AdWebView )
        {
            final AdWebView adWebView = ( (AdWebView) webView );

            final Uri uri = Uri.parse( url );
            final String scheme = uri.getScheme();
            final String host = uri.getHost();
            final String idKey = uri.getPath();

            // Once the referent has been collected, get returns null and the condition below
            // fails, so even a matching URL fires no callback.
            final AdEventListener listener = ( (AdEventListener) listenerRef.get() );

            // Scheme and host match ignoring case, but the path branches below use exact equals,
            // so a command path that differs only in case falls through to the error log.
            if (NativeStrings.decode("").equalsIgnoreCase( scheme ) && NativeStrings.decode("").equalsIgnoreCase( host ) && listener != null)
            {
                if ( NativeStrings.decode("").equals( idKey) )
                {
                    listener.onAdError( adWebView );
                }
                else if ( NativeStrings.decode("").equals( idKey) )
                {
                    listener.onAdClosed( adWebView );
                }
                else if ( NativeStrings.decode("").equals( idKey) )
                {
                    listener.onAdReady( adWebView );
                }
                else
                {
                    logger.error(NativeStrings.decode(""), NativeStrings.decode("")
                                    + url
                    );

                    logger.error(NativeStrings.decode(""), NativeStrings.decode("") + idKey);
                }
            }
        }
    }

    /**
     * Sets the weak reference to the ad event listener.
     */
    public void setListenerRef(final WeakReference listenerRef)
    {
        this.listenerRef = listenerRef;
    }
}
