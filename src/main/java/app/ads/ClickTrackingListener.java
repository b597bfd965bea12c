package app.ads;

/**
 * Sends one event of EventReporter once the advertising info is known: its URL (with the backup URL as the
 * label) goes to the persistent postback queue.
 */
class ClickTrackingListener implements ResultCallback {
    final EventReporter reporter;
    final CacheKey event;

    ClickTrackingListener(EventReporter reporter, CacheKey event) {
        this.reporter = reporter;
        this.event = event;
    }

    @Override
    public void onComplete(AdvertisingInfo info) {
        java.util.Map params = reporter.buildParams(event, info);
        android.net.Uri url = reporter.buildUri(reporter.getAdUnitId(), params);
        android.net.Uri backup = reporter.buildUri(reporter.getUserId(), params);
        if (url != null) {
            reporter.sdk.getReportQueue().submit(url.toString(), null, false, backup != null ? backup.toString() : null);
        }
    }
}
