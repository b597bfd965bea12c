/*
 * Collects twenty descriptive strings and three string lists, then serializes all twenty-three
 * into a single JSONObject in toJson. The strings cover content details such as title, author and
 * url, device and locale details such as platform, osVersion and timezone, and attribution details
 * such as referrer, campaign and source. Each setter only stores its argument, so the object can
 * be filled in any order and reused. toJson reads the current values each time it is called and
 * builds a new object.
 */
package us.telmemex.sdk.model;

import app.delegate.NativeStrings;

import java.util.List;

import us.telmemex.sdk.json.JsonConvertible;
import us.telmemex.sdk.utils.JsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

public final class FullReport implements JsonConvertible {
    private String title;
    private String subtitle;
    private String author;
    private String publisher;
    private String url;
    private String imageUrl;
    private String category;
    private String language;
    private String region;
    private String version;
    private String platform;
    private String model;
    private String osVersion;
    private String carrier;
    private String network;
    private String timezone;
    private String locale;
    private String referrer;
    private String campaign;
    private String source;
    /**
     * The list fields hold whatever reference the setter received, without copying, so a caller
     * that keeps and changes its list changes what a later toJson call sees.
     */
    private List<String> tags;
    private List<String> keywords;
    private List<String> events;

    /**
     * Plain setter with no trimming or validation, so an empty string is stored as given.
     */
    public void setTitle(String title) {
        this.title = title;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public void setPublisher(String publisher) {
        this.publisher = publisher;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public void setCarrier(String carrier) {
        this.carrier = carrier;
    }

    public void setNetwork(String network) {
        this.network = network;
    }

    public void setTimezone(String timezone) {
        this.timezone = timezone;
    }

    public void setLocale(String locale) {
        this.locale = locale;
    }

    public void setReferrer(String referrer) {
        this.referrer = referrer;
    }

    public void setCampaign(String campaign) {
        this.campaign = campaign;
    }

    public void setSource(String source) {
        this.source = source;
    }

    /**
     * Stores the caller's list itself; passing null returns the tags to the same state as never
     * set.
     */
    public void setTags(List<String> tags) {
        this.tags = tags;
    }

    public void setKeywords(List<String> keywords) {
        this.keywords = keywords;
    }

    /**
     * Like setTags and setKeywords, this keeps the reference with no copy or null check.
     */
    public void setEvents(List<String> events) {
        this.events = events;
    }

    @Override
    public JSONObject toJson() throws JSONException {
        JSONObject o = new JSONObject();
        JsonUtils.put(o, NativeStrings.obfuscate(""), title);
        JsonUtils.put(o, NativeStrings.obfuscate(""), subtitle);
        JsonUtils.put(o, NativeStrings.obfuscate(""), author);
        JsonUtils.put(o, NativeStrings.obfuscate(""), publisher);
        JsonUtils.put(o, NativeStrings.obfuscate(""), url);
        JsonUtils.put(o, NativeStrings.obfuscate(""), imageUrl);
        JsonUtils.put(o, NativeStrings.obfuscate(""), category);
        JsonUtils.put(o, NativeStrings.obfuscate(""), language);
        JsonUtils.put(o, NativeStrings.obfuscate(""), region);
        JsonUtils.put(o, NativeStrings.obfuscate(""), version);
        JsonUtils.put(o, NativeStrings.obfuscate(""), platform);
        JsonUtils.put(o, NativeStrings.obfuscate(""), model);
        JsonUtils.put(o, NativeStrings.obfuscate(""), osVersion);
        JsonUtils.put(o, NativeStrings.obfuscate(""), carrier);
        JsonUtils.put(o, NativeStrings.obfuscate(""), network);
        JsonUtils.put(o, NativeStrings.obfuscate(""), timezone);
        JsonUtils.put(o, NativeStrings.obfuscate(""), locale);
        JsonUtils.put(o, NativeStrings.obfuscate(""), referrer);
        JsonUtils.put(o, NativeStrings.obfuscate(""), campaign);
        JsonUtils.put(o, NativeStrings.obfuscate(""), source);
        // How a List is written into the JSONObject is decided by JsonUtils.put, not here.
        JsonUtils.put(o, NativeStrings.obfuscate(""), tags);
        JsonUtils.put(o, NativeStrings.obfuscate(""), keywords);
        JsonUtils.put(o, NativeStrings.obfuscate(""), events);
        return o;
    }
}
