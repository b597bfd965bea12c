package app.ads;

import org.json.JSONObject;

/** The ad base of StyleProperties and SessionContext: an AbstractAdResponse under the field names they use. */
public abstract class BaseConfig extends AbstractAdResponse {
    final JSONObject styleJson;
    final SdkContext tracker;

    BaseConfig(AdListener3 adObject, JSONObject primaryJson, JSONObject styleJson, SdkContext sdk) {
        super(adObject, primaryJson, styleJson, sdk);
        this.styleJson = styleJson;
        this.tracker = sdk;
    }
}
