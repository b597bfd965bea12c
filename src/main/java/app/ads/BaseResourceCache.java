/*
 * Rewrites an ad's resources so they point at local cached copies. Markup is scanned for
 * configured resource prefixes, and each matched reference is replaced by a path to a disk-cache
 * file, which is downloaded when it is missing. The ad's image and link URIs, and arbitrary URLs,
 * can be cached and turned into file URIs. The ad, disk cache and delimiter set are fixed at
 * construction. The loader is the only mutable field and is cleared after release or a reported
 * caching failure, so a later release does nothing.
 */
package app.ads;

import android.net.Uri;

import app.delegate.NativeStrings;

import java.io.File;
import java.net.MalformedURLException;
import java.util.Collection;
import java.util.HashSet;

abstract class BaseResourceCache extends AdTask {

    /**
     * The ad whose resources are cached. Its text prefixes per-ad file names and is passed to the
     * cache, and its image and link URIs are overwritten with local ones.
     */
    private final StyleProperties ad;
    /**
     * Receives the ad on release, or error code -202 on a reported caching failure, and is set to
     * null after either.
     */
    private PlaybackListener loader;

    private final DiskCache fileCache;
    /**
     * Characters that end a resource reference while markup is scanned. It holds boxed Character
     * values, so the char from charAt is auto-boxed to match.
     */
    private final Collection delimiterChars;

    BaseResourceCache(final String tag, final StyleProperties ad, final PlaybackListener loader, final Tracker smiManager) {
        super(tag, smiManager);

        // The ad is required because every caching path reads it, while a null loader is accepted
        // and turns release into a no-op.
        if (ad == null) throw new IllegalArgumentException(NativeStrings.ACFKO(""));

        this.ad = ad;
        this.loader = loader;

        this.fileCache = smiManager.getDialogHelper();
        // Built from settings only here, so later setting changes do not alter the delimiters.
        this.delimiterChars = createDelimiterSet();
    }

    private String cacheResourcesInMarkup(final String html) {
        final StringBuilder markup = new StringBuilder(html);

        // Each prefix gets its own pass over the same builder, so later passes see replacements
        // made by earlier ones.
        final String[] resourcePrefixes = appContext.getSetting(SettingsRegistry.stringSetting14).split(NativeStrings.ACFKO(""));
        for (final String resourcePrefix : resourcePrefixes) {
            int resourcePrefixIdx = 0;
            int strIndex = 0;

            while (resourcePrefixIdx < markup.length()) {
                // Searching from strIndex skips text already handled, and -1 ends the pass for
                // this prefix.
                resourcePrefixIdx = markup.indexOf(resourcePrefix, strIndex);
                if (resourcePrefixIdx == -1) {
                    break;
                }

                final int mLen = markup.length();
                int endIdx = resourcePrefixIdx;

                // The scan starts at the match and stops on the first delimiter. For a match
                // followed by a.png and a quote, it stops on the quote, and the name becomes
                // a.png.
                while (endIdx < mLen && !this.delimiterChars.contains(markup.charAt(endIdx))) {
                    endIdx++;
                }

                // A reference with no delimiter before the end of the markup is logged and left
                // unchanged.
                if (endIdx <= resourcePrefixIdx || endIdx == mLen) {
                    logger.debug(tag, NativeStrings.ACFKO(""));
                } else {
                    final String resourceName = markup.substring(resourcePrefixIdx + resourcePrefix.length(), endIdx);
                    final String cachedFilePath = this.resolveCachedPath(resourcePrefix, resourceName);
                    if (cachedFilePath != null) {
                        // The whole reference, prefix included, is replaced, and a null path
                        // leaves the original text in place.
                        markup.replace(resourcePrefixIdx, endIdx, cachedFilePath);
                    }
                }
                // the next search starts at the end of the resource just handled
                strIndex = endIdx;
            }
        }

        return markup.toString();
    }

    private Collection createDelimiterSet() {
        final Collection set = new HashSet();
        // Each character of the setting becomes one delimiter, and the double quote is always
        // added so quoted attribute values end at their closing quote.
        final char[] chars = appContext.getSetting(SettingsRegistry.stringSetting35).toCharArray();
        for (final char c : chars) {
            set.add(c);
        }

        set.add('"');

        return set;
    }

    /**
     * Returns a cached file URI via getCachedUri, or null when the URI is null or its string fails
     * AppUtils.isValidString, and each outcome is logged with the resource name.
     */
    private Uri cacheResourceUri(final Uri resourceUri, final String resourceName) {
        if (null != resourceUri) {
            final String uriString = resourceUri.toString();
            if (AppUtils.isValidString(uriString)) {
                logger.info(tag, NativeStrings.ACFKO("") + resourceName + NativeStrings.ACFKO(""));
                return this.getCachedUri(uriString);
            } else {
                logger.info(tag, NativeStrings.ACFKO("") + resourceName + NativeStrings.ACFKO(""));
            }
        } else {
            logger.info(tag, NativeStrings.ACFKO("") + resourceName + NativeStrings.ACFKO(""));
        }

        return null;
    }

    private String resolveCachedPath(final String resourcePrefix, final String resourceName) {
        // The name is cleaned by a string replacement and, when the ad's text is valid, prefixed
        // with it, so different ads keep separate copies of the same resource.
        String adSpecificFileName = resourceName.replace(NativeStrings.ACFKO(""), NativeStrings.ACFKO(""));

        final String adIdCode = this.ad.getText();
        if (AdUtils.isValidString(adIdCode)) {
            adSpecificFileName = adIdCode + adSpecificFileName;
        }

        // A null file means the cache has no location for this key, so the reference stays
        // unchanged.
        final File cachedFile = this.fileCache.getFileForKey(adSpecificFileName, appContext.getAppContext(), true);
        if (null == cachedFile) return null;

        boolean success = true;
        // An existing file is reused without a download. Otherwise the full remote name, prefix
        // plus resource name, is fetched into it, and a failed download yields null.
        if (cachedFile.exists()) {
            logger.info(tag, NativeStrings.ACFKO("") + adSpecificFileName + NativeStrings.ACFKO("") + cachedFile.getAbsolutePath());
        } else {
            final String remoteFileName = resourcePrefix + resourceName;
            success = this.fileCache.downloadTo(cachedFile, remoteFileName);
        }
        if (!success) return null;

        // The result is the file's absolute path preceded by a fixed string.
        return NativeStrings.ACFKO("") + cachedFile.getAbsolutePath();
    }

    String rewriteResources(final String markup) {
        // Rewriting runs only when this boolean setting is on, and otherwise the markup is
        // returned unchanged.
        if (appContext.getSetting(SettingsRegistry.boolSetting08)) {
            return this.cacheResourcesInMarkup(markup);
        }

        return markup;
    }

    /**
     * Swaps the ad's image and link URIs for cached file URIs, keeping each original whenever
     * caching returns null.
     */
    void cacheVideoResources() {
        logger.info(tag, NativeStrings.ACFKO(""));
        final Uri localImageUri = this.cacheResourceUri(ad.getImageUri(), NativeStrings.ACFKO(""));
        if (null != localImageUri) {
            ad.setImageUri(localImageUri);
        }

        final Uri localClickthroughUri = this.cacheResourceUri(ad.getLinkUri(), NativeStrings.ACFKO(""));
        if (null != localClickthroughUri) {
            ad.setLinkUri(localClickthroughUri);
        }

        logger.info(tag, NativeStrings.ACFKO("") + ad.getImageUri() + NativeStrings.ACFKO("") + ad.getLinkUri());
    }

    Uri getCachedUri(final String url) {
        // Defaults forceFetchFromNetwork to true.
        return this.getCachedUri(url, true);
    }

    Uri getCachedUri(final String url, final boolean forceFetchFromNetwork) {
        try {
            // The cache is reached through appContext's helper rather than the fileCache field.
            // The local name it returns is resolved to a file and then a file URI, and any failing
            // step is logged and yields null.
            final String localName = appContext.getDialogHelper().cacheUrl(this.context, url, this.ad.getText(), forceFetchFromNetwork);
            if (AppUtils.isValidString(localName)) {
                final File localFile = appContext.getDialogHelper().getFileForKey(localName, this.context, false);
                if (localFile != null) {
                    final Uri localUri = Uri.fromFile(localFile);
                    if (localUri != null) {
                        return localUri;
                    } else {
                        logger.debug(tag, NativeStrings.ACFKO(""));
                    }
                } else {
                    logger.debug(tag, NativeStrings.ACFKO("") + localName);
                }
            }
        } catch (MalformedURLException e) {
            logger.warn(tag, NativeStrings.ACFKO("") + url, e);
        }

        return null;
    }

    void release() {
        // A null loader means none was given or it was already notified.
        if (null == this.loader) return;

        appContext.getLogger().info(this.getTag(), NativeStrings.ACFKO("") + ad);
        this.loader.onEvent(ad);
        // Cleared after notifying, so repeated calls do nothing.
        this.loader = null;
    }

    Uri cacheUri(final String url) {
        return this.cacheUri(url, true);
    }

    /**
     * Caches through the fileCache field and returns a file URI. An invalid url or any exception
     * yields null, and a failed cache may report -202 to the loader.
     */
    Uri cacheUri(final String url, final boolean forceFetchFromNetwork) {
        try {
            if (AppUtils.isValidString(url)) {
                logger.info(tag, NativeStrings.ACFKO("") + url + NativeStrings.ACFKO(""));
                final String fileName = fileCache.cacheUrl(this.context, url, this.ad.getText(), forceFetchFromNetwork);

                if (AppUtils.isValidString(fileName)) {
                    final File videoFile = appContext.getDialogHelper().getFileForKey(fileName, this.context, false);
                    if (null == videoFile) {
                        logger.debug(tag, NativeStrings.ACFKO("") + url + NativeStrings.ACFKO(""));
                        return null;
                    } else {
                        final Uri videoUri = Uri.fromFile(videoFile);
                        if (null != videoUri) {
                            logger.info(tag, NativeStrings.ACFKO("") + ad.getDuration() + NativeStrings.ACFKO("") + fileName);
                            return videoUri;
                        } else {
                            logger.debug(tag, NativeStrings.ACFKO("") + videoFile);
                            return null;
                        }
                    }
                } else {
                    // when caching fails, the setting decides whether the load is reported as failed
                    if (appContext.getSetting(SettingsRegistry.boolSetting09)) {
                        logger.debug(tag, NativeStrings.ACFKO(""));
                        AdUtils.renderSafely(loader, this.ad.getConfig(), -202, this.appContext);
                        // Clearing the loader here stops a later release from also delivering the
                        // ad.
                        this.loader = null;
                        return null;
                    } else {
                        logger.debug(tag, NativeStrings.ACFKO(""));
                        return null;
                    }
                }
            }
        } catch (Exception e) {
            logger.warn(tag, NativeStrings.ACFKO(""), e);
            return null;
        }

        return null;
    }
}
