/*
 * Turns a JSON response into AdRecord objects and hands the finished list to the listener; it runs
 * as an AdTask tied to a RatingManager source. run parses a non-empty object. A null or empty one
 * is reported as code -700, and any exception raised while parsing or delivering is logged and
 * reported as -200. Each item is read as a map of strings. Four record fields come from a shared
 * template map, where a placeholder is replaced by the item's placement. Every listener call is
 * skipped when no listener was given.
 */
package app.ads;

import app.delegate.NativeStrings;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

class ResultParser extends AdTask {
    private final LoadCallback listener;
    private final JSONObject json;

    ResultParser(
        JSONObject json,
        RatingManager source,
        LoadCallback listener)
        {
        super(NativeStrings.decode(""), source);
        this.listener = listener;
        this.json = json;
    }

    /**
     * Returns null when the template is absent, so the value passed to setAdSize may be null.
     */
    private String resolveUrl(Map templates, String placement) {
        String template = (String)templates.get(NativeStrings.decode(""));
        return template != null ? template.replace(NativeStrings.decode(""), placement) : null;
    }

    private String resolveHeader(Map templates, String placement) {
        String template = (String)templates.get(NativeStrings.decode(""));
        return template != null ? template.replace(NativeStrings.decode(""), placement) : null;
    }

    /**
     * Unlike the two optional resolvers above, a missing or invalid template throws here, and run
     * turns that into error -200.
     */
    private String resolveRequired(Map templates, String placement) {
        String template = (String)templates.get(NativeStrings.decode(""));
        if (!AppUtils.isValidString(template)) {
            throw new IllegalArgumentException(NativeStrings.decode(""));
        } else {
            return template.replace(NativeStrings.decode(""), placement);
        }
    }

    /**
     * Applies two replacements in order: first the placement, then the extra value.
     */
    private String resolveWithFallback(Map templates, String placement, String extra) {
        String template = (String)templates.get(NativeStrings.decode(""));
        if (!AppUtils.isValidString(template)) {
            throw new IllegalArgumentException(NativeStrings.decode(""));
        } else {
            // An item without this field gets a fixed decoded default instead of null, because
            // replace rejects a null replacement.
            if (extra == null) {
                extra = NativeStrings.decode("");
            }

            return template.replace(NativeStrings.decode(""), placement).replace(NativeStrings.decode(""), extra);
        }
    }

    private void parseItems(JSONObject object) throws JSONException {
        // getJSONArray and getJSONObject throw JSONException when either key is missing, which
        // aborts the whole parse.
        List items = JsonUtils.toList(object.getJSONArray(NativeStrings.decode("")));
        Map templates = JsonUtils.toMap(object.getJSONObject(NativeStrings.decode("")));
        // Records are handed on only after every item has been built, so a single bad item means
        // the listener gets no records and receives -200 instead.
        ArrayList configs = new ArrayList(items.size());

        AdRecord config;
        // The loop's update clause runs after each body, so a record's session id is logged only
        // once that record has been added.
        for(Iterator iterator = items.iterator(); iterator.hasNext(); source.getLogger().info(NativeStrings.decode(""), NativeStrings.decode("") + config.getSessionId())) {
            Map item = (Map)iterator.next();
            String placement = (String)item.get(NativeStrings.decode(""));
            // Float.parseFloat and Long.parseLong throw on a null or non-numeric string, and each
            // cast fails if a value is not a String. Any of these failures ends parsing, and run
            // reports it as -200.
            config = (new AdConfigBuilder()).setOpenTag((String)item.get(NativeStrings.decode(""))).setConfigKey((String)item.get(NativeStrings.decode(""))).setImpressionTag((String)item.get(NativeStrings.decode(""))).setLabel((String)item.get(NativeStrings.decode(""))).setAppId((String)item.get(NativeStrings.decode(""))).setAdUnitId((String)item.get(NativeStrings.decode(""))).setClickTag((String)item.get(NativeStrings.decode(""))).setTestDevices((String)item.get(NativeStrings.decode(""))).setErrorTag((String)item.get(NativeStrings.decode(""))).setTag((String)item.get(NativeStrings.decode(""))).setDisplayMode((String)item.get(NativeStrings.decode(""))).setScale(Float.parseFloat((String)item.get(NativeStrings.decode("")))).setPlacement(placement).setContentType(this.resolveRequired(templates, placement)).setCategory(this.resolveWithFallback(templates, placement, (String)item.get(NativeStrings.decode("")))).setTargetUrl(this.resolveHeader(templates, placement)).setAdSize(this.resolveUrl(templates, placement)).setTimeoutMs(Long.parseLong((String)item.get(NativeStrings.decode("")))).setSource(super.source).build();
            configs.add(config);
        }

        if (this.listener != null) {
            this.listener.onAdsLoaded(configs);
        }

    }

    @Override
    public void run() {
        try {
            // length() counts keys, so an empty object {} is handled the same as null.
            if (this.json != null && this.json.length() != 0) {
                this.parseItems(this.json);
            } else {
                this.reportStatus(-700);
            }
        } catch (Exception e) {
            super.source.getLogger().error(NativeStrings.decode(""), NativeStrings.decode(""), e);
            this.reportStatus(-200);
        }

    }

    /**
     * Exceptions thrown by the listener's onError are logged here rather than passed up, so a
     * failing listener does not escape run through this path.
     */
    void reportStatus(int code) {
        try {
            if (this.listener != null) {
                this.listener.onError(code);
            }
        } catch (Exception e) {
            super.source.getLogger().error(NativeStrings.decode(""), NativeStrings.decode(""), e);
        }

    }
}
