/*
 * Reads an ad response JSON and either hands its array to a JsonItemTask starting at index 0 or
 * reports a status code through AdUtils.renderSafely. An empty array reports 204, and any
 * exception while reading reports -6 through failWithCode.
 */
package app.ads;

import app.delegate.NativeStrings;

import org.json.JSONArray;
import org.json.JSONObject;

class ResponseTask extends BaseTask implements TaskCallback {

    final JSONObject json;

    final AdListener3 request;

    private final PlaybackListener callback;

    ResponseTask(JSONObject json, AdListener3 request, PlaybackListener callback,
                 AdSource context) {

        super(NativeStrings.decode(""), context);
        if (json == null) {
            throw new IllegalArgumentException(NativeStrings.decode(""));
        }
        if (request == null) {
            throw new IllegalArgumentException(NativeStrings.decode(""));
        }
        this.json = json;
        this.request = request;
        // The callback may be null; json and request are required.
        this.callback = callback;
    }

    final void failWithCode() {

        reportCode(-6);
    }

    private void reportCode(int code) {

        AdUtils.renderSafely(callback, request, code, appContext);
    }

    /**
     * Exceptions from the callback are logged and swallowed so they never reach the caller; a null
     * callback does nothing.
     */
    void deliverError(AdInfo success) {

        try {
            if (callback != null) {
                callback.onEvent(success);
                return;
            }
        } catch (Throwable th) {
            logger.warn(tag, NativeStrings.decode(""), th);
        }
    }

    @Override
    public String getName() {

        return NativeStrings.decode("");
    }

    @Override
    public void run() {

        try {
            logger.info(tag, NativeStrings.decode(""));
            JSONArray arrayRoot = json.getJSONArray(NativeStrings.decode(""));

            final int length = arrayRoot.length();
            if (length > 0) {
                logger.info(tag, NativeStrings.decode("") + length + NativeStrings.decode(""));
                // Processing continues asynchronously on the context's handler, so this task
                // reports no code itself.
                appContext.getHandler().execute(new JsonItemTask(this, 0, arrayRoot));
                return;
            }
            logger.error(tag, NativeStrings.decode(""));
            reportCode(204);
            return;
        } catch (Throwable th) {
            logger.warn(tag, NativeStrings.decode(""), th);
        }
        // Reached only when the try block threw, including a failure inside reportCode(204).
        failWithCode();
    }
}
