package app.ads;

import app.delegate.NativeStrings;

import org.json.JSONObject;

/** Prepares a mediated ad further down an answer's list: its adapter loads ahead (no listener, unlike SubmitTask). */
class GenderCaptchaTask extends AdTask {
    private final AdListener3 spec;
    private final JSONObject itemJson;
    private final JSONObject responseJson;

    GenderCaptchaTask(AdListener3 spec, JSONObject itemJson, JSONObject responseJson, AdSource sdk) {
        super(NativeStrings.decode(""), sdk);
        this.spec = spec;
        this.itemJson = itemJson;
        this.responseJson = responseJson;
    }

    @Override
    public void run() {
        try {
            sdk.getConfig().loadAd(new SessionContext(spec, itemJson, responseJson, sdk));
        } catch (Throwable e) {
            logger.error(tag, NativeStrings.decode(""), e);
        }
    }
}
