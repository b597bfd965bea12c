/*
 * Runs as a task that caches ad media. run() logs the duration and calls cacheVideoResources, then
 * processes the envelope's resource reference in createDelimiterSet, then swaps the media URI for
 * a cached one in resolveMedia, and finally calls release(). Both private steps read their objects
 * from the same router held in config. They write cached results back into those objects, and
 * leave the old value in place when caching yields nothing.
 */
package app.ads;

import android.net.Uri;
import android.webkit.URLUtil;

import app.delegate.NativeStrings;

import java.util.concurrent.atomic.AtomicReference;

class AssetProcessor extends BaseResourceCache {
    /**
     * The same router that is passed to the superclass, kept here to reach the access checks and
     * the resource objects.
     */
    private final UriRouter config;

    public AssetProcessor(UriRouter router, PlaybackListener playbackListener, RatingManager host) {
        super(NativeStrings.ACFKO(""), router, playbackListener, host);
        config = router;
    }

    /**
     * Sends a GET through the tracker's requester with a callback that holds ref. Returns whatever
     * the callback has stored by the time get() is called, or null if nothing was stored.
     */
    private String cacheResourcesInMarkup(String url) {
        AtomicReference<String> ref = new AtomicReference<>(null);
        tracker.getHttpRequester().get(url, new StringResultCallback(this, ref, url));
        return ref.get();
    }

    /**
     * A null at any point in the rules, info, uri chain ends the step without logging. When
     * cacheUri gives null, info keeps its old URI and only a debug line is written.
     */
    private void resolveMedia() {
        Uri processed;
        if (config.checkAccess(this.tracker)) {
            if (config.getRules() == null) {
                return;
            }
            ResourceRef info = config.getInfo();
            if (info == null) {
                return;
            }
            Uri uri = info.getUri();
            if (uri == null) {
                return;
            }

            processed = cacheUri(uri.toString(), false);
            if (processed != null) {
                logger.info(tag, NativeStrings.ACFKO("") + processed);
                info.setUri(processed);
                return;
            } else {
                logger.debug(tag, NativeStrings.ACFKO("") + info);
            }
        } else {
            logger.info(tag, NativeStrings.ACFKO(""));
        }
    }

    /**
     * Chooses the handling by the reference's source: URI swaps in a cached URI, REMOTE rewrites
     * markup, and RAW only logs.
     */
    private void createDelimiterSet() {
        if (config.isAllowed(tracker)) {
            Envelope vast = config.getGroup();
            if (vast == null) {
                logger.info(tag, NativeStrings.ACFKO(""));
                return;
            }
            ResolvedUrl url2 = vast.getCookies();
            if (url2 == null) {
                logger.debug(tag, NativeStrings.ACFKO(""));
                return;
            }
            try {
                Uri uri = url2.getUri();
                String s = (uri != null)?uri.toString(): NativeStrings.ACFKO("");
                String rawUrl = url2.getRawUrl();
                // Gives up only when there is neither a valid URL nor raw text to work from. For
                // example, a null URI with non-empty raw text still goes on.
                if (!URLUtil.isValidUrl(s) && !AdUtils.isNonEmpty(rawUrl)) {
                    logger.error(tag, NativeStrings.ACFKO(""));
                    return;
                } else if (url2.getSource() == UrlSource.URI) {
                    logger.info(tag, NativeStrings.ACFKO("") + s + NativeStrings.ACFKO(""));
                    uri = this.getCachedUri(s, false);
                    if (uri != null) {
                        url2.setUri(uri);
                        return;
                    }

                    logger.debug(tag, NativeStrings.ACFKO(""));
                    return;
                } else if (url2.getSource() == UrlSource.REMOTE) {
                    String resourcesInMarkup;
                    // With a valid URL the markup is fetched. Otherwise the raw text itself is
                    // used as the markup, so REMOTE works with either form.
                    if (URLUtil.isValidUrl(s)) {
                        logger.info(tag, NativeStrings.ACFKO("") + s + NativeStrings.ACFKO(""));
                        resourcesInMarkup = this.cacheResourcesInMarkup(s);
                        if (!AdUtils.isNonEmpty(resourcesInMarkup)) {
                            logger.debug(tag, NativeStrings.ACFKO("") + s);
                            return;
                        }

                        logger.info(tag, NativeStrings.ACFKO(""));
                    } else {
                        logger.info(tag, NativeStrings.ACFKO("") + rawUrl);
                        resourcesInMarkup = rawUrl;
                    }
                    // The result of rewriteResources replaces the raw URL text on the reference.
                    String tempPath = rewriteResources(resourcesInMarkup);
                    url2.setRawUrl(tempPath);
                } else {
                    if (url2.getSource() == UrlSource.RAW) {
                        logger.info(tag, NativeStrings.ACFKO(""));
                    }
                }
            } catch (Throwable th) {
                logger.warn(tag, NativeStrings.ACFKO(""), th);
            }
            return;
        }

        logger.info(tag, NativeStrings.ACFKO(""));
    }

    @Override
    public void run() {
        logger.info(tag, NativeStrings.ACFKO("") + config.getDuration() + NativeStrings.ACFKO(""));
        cacheVideoResources();
        createDelimiterSet();
        resolveMedia();
        // release() is called once, after the three caching steps. Because createDelimiterSet
        // catches its own throwables, a failure there does not skip it.
        release();
        logger.info(tag, NativeStrings.ACFKO("") + config.getDuration());
    }
}
