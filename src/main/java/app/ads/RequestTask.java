package app.ads;

import org.json.JSONObject;

/** The ad request of a PostbackTask3: its answer or its failure code goes back to that task. */
class RequestTask extends AbstractAdTask {
    final PostbackTask3 target;

    RequestTask(PostbackTask3 target, String url, JSONObject requestJson, String fileTag, RatingManager sdk) {
        super(url, requestJson, fileTag, sdk);
        this.target = target;
    }

    @Override
    public void onStep(int code) {
        target.handleResponseCode(code);
    }

    @Override
    public void onResult(Object response, int code) {
        target.handleResponse((JSONObject) response);
    }
}
