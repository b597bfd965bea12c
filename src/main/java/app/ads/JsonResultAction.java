/*
 * Task that passes each step code to NetworkHelper.handleResponseCode and hands the result, cast
 * to JSONObject, to the target ReportTask's handleResponse. The step given with the result is not
 * passed on.
 */
package app.ads;

import org.json.JSONObject;

class JsonResultAction extends AbstractAdTask {
    final ReportTask target;

    JsonResultAction(ReportTask target, String url, JSONObject requestJson, String fileTag, RatingManager coreComponent) {
        super(url, requestJson, fileTag, coreComponent);
        this.target = target;
    }

    @Override
    public void onStep(int step) {
        NetworkHelper.handleResponseCode(step, this.ratingManager);
    }

    @Override
    public void onResult(Object response, int step) {
        deliver((JSONObject) response, step);
    }

    public void deliver(JSONObject response, int step) {
        target.handleResponse(response);
    }
}
