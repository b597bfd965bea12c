/*
 * Prepares a PromoSettings task's resources. It caches the video resources, rewrites the resources
 * of the title into the CTA URL, and caches the fallback URL as the image URI. It then calls
 * release. When release happens relative to the other steps depends on hashKey and the retried
 * flag.
 */
package app.ads;

import android.net.Uri;

import app.delegate.NativeStrings;

public class SyncTask2 extends BaseResourceCache {
    private final PromoSettings task;
    private boolean retried;

    public SyncTask2(PromoSettings task, PlaybackListener listener, AdSource adSource) {
        super(NativeStrings.ACFKO(""), task, listener, adSource);
        this.task = task;
    }

    /**
     * A null cached URI leaves the task unchanged; otherwise the dismissed state is cleared before
     * the image URI is set.
     */
    private void applyResultUri() {
        Uri uri = cacheUri(task.getFallbackUrl());
        if (uri != null) {
            task.clearDismissed();
            task.setImageUri2(uri);
        }
    }

    private void createDelimiterSet() {
        logger.info(tag, NativeStrings.ACFKO(""));
        String s = rewriteResources(task.getTitle());
        task.setCtaUrl(s);
        logger.info(tag, NativeStrings.ACFKO("") + task.getDuration());
        logger.info(tag, NativeStrings.ACFKO("") + task.getTitle());
    }

    @Override
    public void run() {
        // With hashKey true, retried true releases before createDelimiterSet, and false releases
        // after it; either way release comes before applyResultUri. For example, with retried
        // false the order is cache, rewrite, release, then apply. With hashKey false, release runs
        // last.
        if (task.hashKey()) {
            logger.info(tag, NativeStrings.ACFKO("") + task.getDuration() + NativeStrings.ACFKO(""));
            cacheVideoResources();
            if (retried) {
                logger.info(tag, NativeStrings.ACFKO(""));
                release();
            }
            createDelimiterSet();
            if (!retried) {
                logger.info(tag, NativeStrings.ACFKO(""));
                release();
            }
            applyResultUri();
            return;
        }
        logger.info(tag, NativeStrings.ACFKO("") + task.getDuration() + NativeStrings.ACFKO(""));
        cacheVideoResources();
        createDelimiterSet();
        applyResultUri();
        logger.info(tag, NativeStrings.ACFKO(""));
        release();
    }

    /**
     * This must be set before run to change the order; it defaults to false.
     */
    public void setRetried(boolean retried) {
        this.retried = retried;
    }
}
