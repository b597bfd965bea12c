/*
 * Runs a list of ad records through a subclass-supplied step one at a time and counts how many
 * succeed. It then hands the whole list to the load listener, or reports an error code instead
 * when some items failed and the fail-on-partial-batch setting is on. Subclasses implement
 * processItem and onItemDone. resolveContent is a helper they can use to fetch a URL's content
 * through the disk cache.
 */
package app.ads;

import app.delegate.StringDecoder;

import java.util.List;

abstract class BatchTask extends AdTask {

    protected LoadCallback listener;
    private List items;
    /**
     * Number of items whose processItem returned true; it is compared against the list size once
     * the loop ends.
     */
    private int successCount = 0;
    protected Callback handler;

    BatchTask(String name, RatingManager trackerRef,
              List itemList, Callback handlerRef) {
        super(name, trackerRef);
        // A null list is rejected here so run can iterate without a null check. An empty list
        // passes and is delivered as complete: 0 successes equals size 0.
        if (itemList == null) {
            throw new IllegalArgumentException(StringDecoder.decode(""));
        }
        this.items = itemList;
        this.handler = handlerRef;
    }

    @Override
    public void run() {
        for (Object cObj : items) {
            // Each element is cast to AdRecord before the try block, so an element of another type
            // throws out of run.
            AdRecord item = (AdRecord) cObj;
            DiskCache cache = tracker.getDiskCache();

            tracker.getLogger().debug(getTag(), StringDecoder.decode(""));

            boolean itemSuccess = processItem(item, cache);

            if (itemSuccess) {
                successCount = successCount + 1;
                onItemDone(item);
            } else {
                tracker.getLogger().warn(getTag(), StringDecoder.decode(""));
            }
        }

        try {
            int successfulBuilds = successCount;
            int totalBuilds = items.size();

            // With 3 items and 2 successes the counts differ and the setting decides the outcome;
            // with 3 of 3 the list goes straight to notifyComplete.
            if (successfulBuilds != totalBuilds) {
                // When enabled, a partially failed batch is reported as an error instead of being delivered
                boolean failOnPartial = tracker.getSetting(SettingsRegistry.failOnPartialBatch);

                if (failOnPartial) {
                    tracker.getLogger().warn(getTag(), StringDecoder.decode(""));
                    // Returning here skips notifyComplete, so the listener receives only the error
                    // code and never the list.
                    notifyError(-6);
                    return;
                }
            }

            // When the setting is off, the full list is delivered, including items that failed.
            notifyComplete(items);
        } catch (Throwable batchEx) {
            tracker.getLogger().error(getTag(), StringDecoder.decode(""), batchEx);
        }
    }

    protected abstract boolean processItem(AdRecord task, DiskCache cache);

    protected abstract void onItemProgress(AdRecord retryableTask, int progress);

    protected abstract void onItemDone(AdRecord task);

    private void notifyError(int errorCode) {
        if (listener != null) {
            listener.onError(errorCode);
        }
    }

    private void notifyComplete(List jobList) {
        if (listener != null) {
            listener.onAdsLoaded(jobList);
        }
    }

    /**
     * Returns cached content only for a URL that is valid and passes the prefix check against the
     * tracker. An invalid URL, a prefix mismatch, a null result or an exception is each logged and
     * yields null, so callers must handle null.
     */
    protected String resolveContent(String urlStr, DiskCache key) {
        if (AdUtils.isValidUrl(urlStr)) {
            if (AdUtils.startsWithAnyPrefix(tracker, urlStr)) {
                try {
                    String feed = key.cacheValidatedUrl(context, urlStr, true, null, true);

                    if (feed == null) {
                        logger.error(getTag(),
                                StringDecoder.decode("") + urlStr);
                        return null;
                    }
                    return feed;
                } catch (Exception exp) {
                    logger.debug(getTag(),
                            StringDecoder.decode("") + urlStr,
                            exp);
                    return null;
                }
            } else {
                tracker.getLogger().debug(getTag(),
                        StringDecoder.decode("") + urlStr);
                return null;
            }
        }
        tracker.getLogger().debug(getTag(),
                StringDecoder.decode(""));
        return null;
    }
}
