/*
 * Abstract ad style settings that read typed values from the inherited primaryJson through
 * JsonUtils, passing params along and supplying a fallback default for each key. Subclasses
 * provide hashKey, getImageUri2 and getLinkUri2, and isFocusable depends on the last of these.
 * Colour getters parse strings with Color.parseColor and return a fixed colour when the value is
 * blank or cannot be parsed. Alignment is resolved in layers: getContent calls getAlignment, which
 * falls back to getDefaultAlignment, which in turn falls back to alignmentFor(isExpired()).
 * Setters write Uri values into primaryJson and swallow any failure, and several deprecated
 * getters only log a message and return null or false.
 */
package app.ads;

import android.graphics.Color;
import android.net.Uri;

import app.delegate.NativeStrings;

import java.util.Locale;

import org.json.JSONObject;

public abstract class StyleProperties extends BaseConfig implements AdResult {
    public StyleProperties(AdListener3 adObject, JSONObject jo, JSONObject jo2, SdkContext sdkContext) {
        super(adObject, jo, jo2, sdkContext);
    }

    /** Whether the ad has a video. */
    public abstract boolean hashKey();

    /** The video's Uri. */
    public abstract Uri getImageUri2();

    /** Where a click on the ad leads. */
    public abstract Uri getLinkUri2();

    /**
     * Focusable exactly when the subclass returns a non-null link Uri.
     */
    public boolean isFocusable() {
        return getLinkUri2() != null;
    }

    /**
     * Deprecated accessor: it logs a deprecation message on every call and always returns null.
     */
    public Uri getIconUri() {
        params.getLogger().logDeprecationMessage(NativeStrings.ACFKO(""), NativeStrings.ACFKO(""));
        return null;
    }

    public String getSource() {
        return JsonUtils.getString(primaryJson, NativeStrings.ACFKO(""),
                NativeStrings.ACFKO(""), params);
    }

    public boolean isAutoPlay() {
        return JsonUtils.getBoolean(primaryJson, NativeStrings.ACFKO(""), false, params);
    }

    public boolean isRepeat() {
        return JsonUtils.getBoolean(primaryJson, NativeStrings.ACFKO(""), false, params);
    }

    /**
     * When a valid pattern is stored, a marker inside it is replaced with getClickUrl(), and the
     * url and the filled pattern are passed to AdUtils.replaceUrlPlaceholder. Otherwise a constant
     * is returned instead of the url.
     */
    public String getPrefixedUrl(String url) {
        String pattern = JsonUtils.getString(primaryJson, NativeStrings.ACFKO(""), NativeStrings.ACFKO(""), params);

        if (AppUtils.isValidString(pattern)) {
            return AdUtils.replaceUrlPlaceholder(url, pattern.replace(NativeStrings.ACFKO(""), getClickUrl()));
        }

        return NativeStrings.ACFKO("");
    }

    /**
     * Puts the Uri object itself into primaryJson. Any Throwable from put is discarded, so a
     * failed write is invisible to the caller.
     */
    public void setLinkUri(Uri href) {
        try {
            primaryJson.put(NativeStrings.ACFKO(""), href);
        } catch (Throwable ignore) {
        }
    }

    public boolean isCached() {
        params.getLogger().logDeprecationMessage(NativeStrings.ACFKO(""), NativeStrings.ACFKO(""));
        return false;
    }

    public String getBaseUrl() {
        return JsonUtils.getString(primaryJson, NativeStrings.ACFKO(""), NativeStrings.ACFKO(""), params);
    }

    /**
     * Reads a string from a nested object. If the nested object is missing, the same constant is
     * returned as when its key is missing.
     */
    public String getNestedString() {
        JSONObject o = JsonUtils.getJsonObject(primaryJson, NativeStrings.ACFKO(""), (JSONObject) null, params);

        if (o != null) {
            return JsonUtils.getString(o, NativeStrings.ACFKO(""), NativeStrings.ACFKO(""), params);
        }

        return NativeStrings.ACFKO("");
    }

    public boolean isClickable() {
        return JsonUtils.getBoolean(primaryJson, NativeStrings.ACFKO(""), false, params);
    }

    public String getText() {
        return JsonUtils.getString(primaryJson, NativeStrings.ACFKO(""), null, params);
    }

    public int getCount() {
        return JsonUtils.getInt(primaryJson, NativeStrings.ACFKO(""), 0, params);
    }

    /**
     * Matches the stored name without regard to case against two names. Missing, blank or unknown
     * values all give NONE.
     */
    public AnimationType getAnimationType() {
        String s = JsonUtils.getString(primaryJson, NativeStrings.ACFKO(""), null, params);

        if (AdUtils.isNotBlank(s)) {
            if (NativeStrings.ACFKO("").equalsIgnoreCase(s)) {
                return AnimationType.FADE;
            } else if (NativeStrings.ACFKO("").equalsIgnoreCase(s)) {
                return AnimationType.SLIDE;
            }
        }

        return AnimationType.NONE;
    }

    /**
     * A missing key defaults to DP's own name, so it resolves to DP. The value is uppercased with
     * Locale.ENGLISH so that no locale-specific case mapping alters it.
     */
    public UnitType getUnitType() {
        final String unit = JsonUtils.getString(primaryJson, NativeStrings.ACFKO(""), UnitType.DP.toString(), params).toUpperCase(Locale.ENGLISH);

        if (NativeStrings.ACFKO("").equalsIgnoreCase(unit)) {
            return UnitType.PIXELS;
        } else if (NativeStrings.ACFKO("").equalsIgnoreCase(unit)) {
            return UnitType.PERCENT;
        }

        return UnitType.DP;
    }

    public float getSize() {
        return JsonUtils.getFloat(primaryJson, NativeStrings.ACFKO(""), 0, params);
    }

    public boolean isEditable() {
        return JsonUtils.getBoolean(primaryJson, NativeStrings.ACFKO(""), false, params);
    }

    /**
     * The default comes from resolveFraction and is used only when the radius key is absent. For
     * example, an expired BANNER with size -1 defaults to 0.5, but a BANNER with size 0 defaults
     * to 0.
     */
    public float getRadius() {
        float def = resolveFraction(getPlacement(), getSize(), isExpired());

        return JsonUtils.getFloat(primaryJson, NativeStrings.ACFKO(""), def, params);
    }

    /**
     * INTERSTITIAL always gives 0.5 whatever the other arguments are. BANNER gives 0.5 only when
     * isTimerAd is true and custom is exactly -1. Every other case gives 0.
     */
    private float resolveFraction(AdType type, float custom, boolean isTimerAd) {
        if (type.equals(AdType.INTERSTITIAL)) {
            return 0.5f;
        } else if (type.equals(AdType.BANNER) && isTimerAd && custom == -1) {
            return 0.5f;
        }

        return 0;
    }

    public Uri getBackgroundUri() {
        params.getLogger().logDeprecationMessage(NativeStrings.ACFKO(""), NativeStrings.ACFKO(""));
        return null;
    }

    /**
     * Last step of the alignment chain: getDefaultAlignment passes isExpired(), so expired ads
     * align START and all others align CENTER.
     */
    private Alignment alignmentFor(boolean corner) {
        if (corner) {
            return Alignment.START;
        }

        return Alignment.CENTER;
    }

    /**
     * Returns null for an invalid string or a parse failure, so callers must null-check.
     */
    public Uri getLinkUri() {
        String url = JsonUtils.getString(primaryJson, NativeStrings.ACFKO(""), NativeStrings.ACFKO(""), params);

        if (AppUtils.isValidString(url)) {
            try {
                return Uri.parse(url);
            } catch (Throwable ignore) {
            }
        }

        return null;
    }

    /**
     * Falls back to opaque black when the value is blank or unparseable.
     */
    public int getColor() {
        String color = JsonUtils.getString(primaryJson, NativeStrings.ACFKO(""), null, params);

        if (AdUtils.isNotBlank(color)) {
            try {
                return Color.parseColor(color);
            } catch (Throwable ignore) {
            }
        }

        return Color.BLACK;
    }

    public int getBorderColor() {
        // When not expired, the default is black with alpha 0xBB, which is 187 of 255 or about 73%
        // opaque.
        int defaultColor = isExpired() ? Color.BLACK : 0xBB000000;
        String color = JsonUtils.getString(primaryJson, NativeStrings.ACFKO(""), null, params);

        if (AdUtils.isNotBlank(color)) {
            try {
                return Color.parseColor(color);
            } catch (Throwable ignore) {
            }
        }

        return defaultColor;
    }

    public boolean isDraggable() {
        return JsonUtils.getBoolean(primaryJson, NativeStrings.ACFKO(""), false, params);
    }

    public Uri getImageUri() {
        String url = JsonUtils.getString(primaryJson, NativeStrings.ACFKO(""), null, params);

        if (AppUtils.isValidString(url)) {
            try {
                return Uri.parse(url);
            } catch (Throwable ignore) {
            }
        }

        return null;
    }

    /**
     * A stored -1 means no position was set, so resolution moves to getDefaultAlignment and its
     * own key.
     */
    public Alignment getAlignment() {
        int position = JsonUtils.getInt(primaryJson, NativeStrings.ACFKO(""), -1, params);

        // -1 means no position was configured
        if (position == -1) {
            return getDefaultAlignment();
        }

        return alignmentForCode(position);
    }

    public boolean isVisible() {
        return JsonUtils.getBoolean(primaryJson, NativeStrings.ACFKO(""), false, params);
    }

    public int getColorOrFallback() {
        // Unlike the other colour getters, a parse failure of the configured value is logged
        // before the fallback is returned.
        final int fallback = Color.parseColor(NativeStrings.ACFKO(""));
        String color = JsonUtils.getString(primaryJson, NativeStrings.ACFKO(""), null, params);

        if (AdUtils.isNotBlank(color)) {
            try {
                return Color.parseColor(color);
            } catch (Throwable e) {
                params.getLogger().error(NativeStrings.ACFKO(""), NativeStrings.ACFKO(""), e);
            }
        }

        return fallback;
    }

    /**
     * Returns null when the nested object is absent, so callers must null-check.
     */
    public SettingsReader2 getChild() {
        JSONObject o = JsonUtils.getJsonObject(primaryJson, NativeStrings.ACFKO(""), (JSONObject) null, params);

        if (o != null) {
            return new SettingsReader2(o, params);
        }

        return null;
    }

    public boolean isChecked() {
        return JsonUtils.getBoolean(primaryJson, NativeStrings.ACFKO(""), false, params);
    }

    public Alignment getDefaultAlignment() {
        int position = JsonUtils.getInt(primaryJson, NativeStrings.ACFKO(""), -1, params);

        if (position == -1) {
            return alignmentFor(isExpired());
        }

        return alignmentForCode(position);
    }

    public boolean isEnabled() {
        return JsonUtils.getBoolean(primaryJson, NativeStrings.ACFKO(""), false, params);
    }

    /**
     * Codes 1 and 2 map to START and END. Code 3 and any other value map to CENTER, so for example
     * 5 or 0 also give CENTER.
     */
    protected Alignment alignmentForCode(int val) {
        switch (val) {
            case 1:
                return Alignment.START;

            case 2:
                return Alignment.END;

            case 3:
            default:
                return Alignment.CENTER;
        }
    }

    /**
     * Fills the click URL into the base URL and appends key, timestamp and secure as query
     * parameters. The result is then passed as the second argument, with app as the first, which
     * is the reverse of the order used in getPrefixedUrl. An invalid base URL returns a constant.
     */
    public String buildUrl(int key, String app, boolean secure) {
        String url = getBaseUrl();

        if (AppUtils.isValidString(url)) {
            url = url.replace(NativeStrings.ACFKO(""), getClickUrl());
            Uri u = Uri.parse(url);
            Uri.Builder builder = u.buildUpon();
            builder.appendQueryParameter(NativeStrings.ACFKO(""), Integer.toString(key));
            // Because the current time in milliseconds is added, two calls produce different URLs.
            builder.appendQueryParameter(NativeStrings.ACFKO(""), Long.toString(System.currentTimeMillis()));
            builder.appendQueryParameter(NativeStrings.ACFKO(""), Boolean.toString(secure));
            u = builder.build();
            url = u.toString();

            return AdUtils.replaceUrlPlaceholder(app, url);
        }

        return NativeStrings.ACFKO("");
    }

    public void setImageUri(Uri href) {
        try {
            primaryJson.put(NativeStrings.ACFKO(""), href);
        } catch (Throwable ignore) {
        }
    }

    public boolean isSelectable() {
        return JsonUtils.getBoolean(primaryJson, NativeStrings.ACFKO(""), false, params);
    }

    /**
     * Unlike getChild, this never returns null: when the key is missing, AdConfig4 is built with
     * null placeholders.
     */
    public AdConfig4 getMeta() {
        JSONObject placeholders = JsonUtils.getJsonObject(primaryJson, NativeStrings.ACFKO(""), (JSONObject) null, params);

        return new AdConfig4(placeholders, params);
    }

    /**
     * The only boolean getter here that defaults to true when its key is missing.
     */
    public boolean isDefaultTrue() {
        return JsonUtils.getBoolean(primaryJson, NativeStrings.ACFKO(""), true, params);
    }

    /**
     * The fallback 0 is a fully transparent colour, not black.
     */
    public int getColorValue() {
        String color = JsonUtils.getString(primaryJson, NativeStrings.ACFKO(""), NativeStrings.ACFKO(""), params);

        if (AdUtils.isNotBlank(color)) {
            try {
                return Color.parseColor(color);
            } catch (Throwable ignore) {
            }
        }

        return 0;
    }

    public boolean needsHardwareAcceleration() {
        return JsonUtils.getBoolean(primaryJson, NativeStrings.ACFKO(""), false, params);
    }

    /**
     * Delegates to getAlignment, so it follows the same chain of fallbacks.
     */
    public Alignment getContent() {
        return getAlignment();
    }

    public float getCloseDelay() {
        return JsonUtils.getFloat(primaryJson, NativeStrings.ACFKO(""), 0f, params);
    }
}
