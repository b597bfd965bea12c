package app.ads;

import app.delegate.NativeStrings;

import org.json.JSONException;
import org.json.JSONObject;

class PromoResponseTask extends AdTask implements TaskCallback {
    private final AdListener3 listener;
    private final JSONObject options;
    private final JSONObject payload;
    private final PlaybackListener resultCallback;

    PromoResponseTask(AdListener3 listener, JSONObject response, JSONObject config, PlaybackListener callback, AdSource environment) {
        super(NativeStrings.decode(""), environment);
        this.listener = listener;
        this.payload = response;
        this.options = config;
        this.resultCallback = callback;
    }

    private void handleResponse() {
        if (AdUtils.isValidString(JsonUtils.getString(this.payload, NativeStrings.decode(""), null, this.env))) {
            PromoSettings promo = new PromoSettings(this.listener, this.payload, this.options, this.env);
            boolean skipCache = JsonUtils.getBoolean(this.payload, NativeStrings.decode(""), Boolean.valueOf(false), this.env);
            boolean retried = JsonUtils.getBoolean(this.payload, NativeStrings.decode(""), Boolean.valueOf(true), this.env);
            String cacheType = JsonUtils.getString(this.payload, NativeStrings.decode(""), NativeStrings.decode(""), this.env);
            this.logger.info(this.tag, NativeStrings.decode(""));
            SyncTask2 task2 = new SyncTask2(promo, this.resultCallback, this.env);
            if (promo.hashKey() && !skipCache) {
                AdKind kind = parseKind(cacheType);
                task2.setRetried(retried);
                this.env.getHandler().execute(task2, kind);
                return;
            }
            this.env.getHandler().execute(task2);
            return;
        }
        this.logger.debug(this.tag, NativeStrings.decode(""));
        AdUtils.renderSafely(this.resultCallback, this.listener, -6, this.env);
    }

    private AdKind parseKind(String kind) {
        if (NativeStrings.decode("").equalsIgnoreCase(kind)) {
            return AdKind.PRIMARY;
        }
        return AdKind.SECONDARY;
    }

    @Override
    public String getIdentifier() {
        return NativeStrings.decode("");
    }

    @Override
    public void run() {
        try {
            handleResponse();
        } catch (Throwable e) {
            Logger logger;
            String str;
            String str2;
            if (e instanceof JSONException) {
                logger = this.logger;
                str = this.tag;
                str2 = NativeStrings.decode("");
            } else if (e instanceof IllegalArgumentException) {
                logger = this.logger;
                str = this.tag;
                str2 = NativeStrings.decode("");
            } else {
                logger = this.logger;
                str = this.tag;
                str2 = NativeStrings.decode("");
            }
            logger.warn(str, str2, e);
            AdUtils.renderSafely(this.resultCallback, this.listener, -6, this.env);
        }
    }
}
