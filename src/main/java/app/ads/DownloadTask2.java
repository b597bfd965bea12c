/*
 * Schedules a tracking request for an ad and reports the outcome as a result code. run takes the
 * last value from the request via TrackingHelper, and if that value is non-empty it sends it as
 * the URL of a TrackingCallback. That callback is given this task, a timeout and a priority from
 * adSource settings, and runs on adSource's handler. handleResult turns a code into a render or a
 * tracked TIMEOUT or ERROR event.
 */
package app.ads;

import app.delegate.NativeStrings;

class DownloadTask2 extends AdTask implements TaskCallback {
    final PlaybackListener session;
    ActionParams request;

    DownloadTask2(ActionParams request, PlaybackListener session, AdSource adSource) {
        super(NativeStrings.ACFKO(""), adSource);
        this.session = session;
        this.request = request;
    }

    /**
     * Code -103 goes to AdUtils.renderSafely and returns at once. Code -102 is dispatched as
     * TIMEOUT. Any other code is dispatched as ERROR; for example, the -1 from run is not -103 or
     * -102, so it becomes ERROR.
     */
    final void handleResult(int i) {
        logger.debug(tag, NativeStrings.ACFKO("") + i);
        if (i == -103) {
            AdUtils.renderSafely(session, request.getAdObject(), i, adSource);
            return;
        }
        Category cc = i == -102 ? Category.TIMEOUT : Category.ERROR;
        TrackingHelper.dispatch(request, request.getAdObject(), session, cc, i, adSource);
    }

    @Override
    public String getTag() {
        return NativeStrings.ACFKO("");
    }

    @Override
    public void run() {
        String s = TrackingHelper.getLastValue(request);
        if (AdUtils.isNonEmptyString(s)) {
            logger.info(tag, NativeStrings.ACFKO("") + request.getAdObject() + NativeStrings.ACFKO("") + s);
            try {
                AbstractAdTask zi = new TrackingCallback(this, NativeStrings.ACFKO(""), TreeNode.EMPTY, NativeStrings.ACFKO(""), adSource);
                zi.setUrl(s);
                zi.setTimeout(adSource.getValue(SettingsRegistry.intSetting57).intValue());
                zi.setPriority(adSource.getValue(SettingsRegistry.intSetting56));
                adSource.getHandler().execute(zi);
                // The return skips the -1 report once the callback is queued.
                return;
            } catch (Throwable e) {
                logger.error(tag, NativeStrings.ACFKO(""), e);
            }
        } else {
            logger.debug(tag, NativeStrings.ACFKO(""));
        }
        // This is reached only when the value is empty or when building or queueing the callback
        // threw.
        handleResult(-1);
    }
}
