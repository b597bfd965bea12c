/*
 * Collects request inputs through chained setters and hands the builder itself to UriRouter in
 * build, which reads the fields below directly. Headers, params, size filter and context reject
 * null at the moment they are set, while the other setters accept null. build does not check that
 * the required fields were ever set, so an unset one stays null.
 */
package app.ads;

import app.delegate.NativeStrings;

import java.util.Set;

import org.json.JSONObject;

public class RequestBuilder {

    SdkContext sizeFilter;
    VastAd format;
    AdObject context;
    UnitKey listener;
    Envelope adUnit;
    String appId;
    String adUnitId;
    JSONObject headers;
    /**
     * The modules and keywords sets are raw types and are stored as the reference the caller
     * passed in.
     */
    Set modules;
    Set keywords;
    JSONObject params;

    /**
     * The constructor is package-private, so code outside this package cannot create a builder.
     */
    RequestBuilder() {}

    public RequestBuilder setHeaders(JSONObject headers) {
        if (headers != null) {
            this.headers = headers;
            return this;
        } else {
            // Each non-null check throws before assigning, so a failed call leaves any earlier
            // value in place and the chain stops.
            throw new IllegalArgumentException(NativeStrings.decode(""));
        }
    }

    public RequestBuilder setKeywords(Set keywords) {
        this.keywords = keywords;
        return this;
    }

    public RequestBuilder setAdUnit(Envelope adUnit) {
        this.adUnit = adUnit;
        return this;
    }

    public RequestBuilder setFormat(VastAd format) {
        this.format = format;
        return this;
    }

    public RequestBuilder setListener(UnitKey listener) {
        this.listener = listener;
        return this;
    }

    public RequestBuilder setAppId(String appId) {
        this.appId = appId;
        return this;
    }

    public RequestBuilder setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
        return this;
    }

    public RequestBuilder setSizeFilter(SdkContext sizeFilter) {
        if (sizeFilter != null) {
            this.sizeFilter = sizeFilter;
            return this;
        } else {
            throw new IllegalArgumentException(NativeStrings.decode(""));
        }
    }

    public RequestBuilder setContext(AdObject context) {
        if (context != null) {
            this.context = context;
            return this;
        } else {
            throw new IllegalArgumentException(NativeStrings.decode(""));
        }
    }

    public RequestBuilder setModules(Set modules) {
        this.modules = modules;
        return this;
    }

    public RequestBuilder setParams(JSONObject params) {
        if (params != null) {
            this.params = params;
            return this;
        } else {
            throw new IllegalArgumentException(NativeStrings.decode(""));
        }
    }

    /**
     * Each call creates a new UriRouter from the same builder, so later setter calls also affect
     * what the builder holds for the next build.
     */
    public UriRouter build() {
        return new UriRouter(this);
    }
}
