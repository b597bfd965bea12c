package app.ads;

import app.delegate.NativeStrings;

import org.json.JSONObject;

/** Reads the VAST document that an ad's JSON carries and hands it to AdAction. */
final class JsonRequestTask extends AdAction {
    private final JSONObject adJson;

    JsonRequestTask(AdListener3 spec, JSONObject responseJson, JSONObject adJson, PlaybackListener listener, RatingManager sdk) {
        super(new EventBatch(spec, responseJson, adJson), listener, sdk);
        this.adJson = adJson;
    }

    @Override
    public void run() {
        String xml = JsonUtils.getString(adJson, NativeStrings.decode(""), null, sdk);
        try {
            handleResponse(ModelParser.parse(xml, sdk));
        } catch (Throwable t) {
            logger.warn(tag, NativeStrings.decode(""), t);
            reportResult(Category.ERROR);
        }
    }
}
