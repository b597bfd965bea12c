/*
 * Reads typed values out of org.json trees for the banner parsers. When a field is absent,
 * mistyped or out of range, each getter returns a fallback (a default or null) instead of
 * throwing. Most getters check has() first, then call the matching JSONObject accessor inside a
 * try, and send problems to ParserLog.reportException with the Context; some reports depend on a
 * flag and others always happen. getColor, getFloat, the image data builders and parseData are
 * built on getString, getInt, getDouble and getJsonObject. The as...Section methods downcast a
 * Section2 to one concrete section type, reporting and returning null on a mismatch.
 */
package com.my.target.core.parsers.banner;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.my.target.core.models.sections.CategorySection;
import com.my.target.core.models.sections.CardSection;
import com.my.target.core.models.sections.ContentSection;
import com.my.target.core.models.sections.ImageSection;
import com.my.target.core.models.sections.GenreSection;
import com.my.target.core.models.sections.BannerSection;
import com.my.target.core.models.sections.Section2;
import com.my.target.core.models.sections.SectionLayout;
import com.my.target.core.models.sections.Section;
import com.my.target.core.parsers.ParserLog;
import com.my.target.nativeads.models.ImageData;

import delegate.Tools;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds only static methods and no fields, so calls may come in any order; each method takes the
 * Context only to pass it on to ParserLog when it reports.
 */
public final class JsonParser {

    /**
     * Returns the named field as text, or defaultValue when the field is absent, empty or
     * unreadable. The three failure paths report only when isNeedReport is true; the flag changes
     * whether ParserLog is called, never the returned value.
     */
    @NonNull
    public static String getString(@NonNull JSONObject jsonObject,
                            @NonNull String name,
                            @NonNull String defaultValue,
                            boolean isNeedReport,
                            @NonNull Context context) {
        if (jsonObject.has(name)) {
            String fieldValue = null;
            try {
                // org.json converts a non-string value here to its text form, so a numeric field
                // 42 comes back as "42" rather than failing.
                fieldValue = jsonObject.getString(name);

                // An empty string is treated like a missing field, so callers that test the result
                // with TextUtils.isEmpty see the default instead of an empty value.
                if (TextUtils.isEmpty(fieldValue)) {
                    if (isNeedReport) {
                        ParserLog.reportException(
                                Tools.decode("") + name + Tools.decode("")
                                        + ParserLog.ParserLogState.prefix +
                                        Tools.decode("")
                                        + ParserLog.ParserLogState.suffix,
                                Tools.decode(""),
                                context);
                    }
                    return defaultValue;
                }

            } catch (JSONException e) {
                // Assigned so that the shared return below yields the default after a failed read.
                fieldValue = defaultValue;
                if (isNeedReport) {
                    ParserLog.reportException(
                            Tools.decode("") + name + Tools.decode("")
                                    + ParserLog.ParserLogState.prefix +
                                    Tools.decode("") + ParserLog.ParserLogState.suffix,
                            e,
                            context);
                }
            }
            return fieldValue;
        } else {
            if (isNeedReport) {
                ParserLog.reportException(
                        Tools.decode("") + name + Tools.decode("")
                                + ParserLog.ParserLogState.prefix + Tools.decode("") +
                                ParserLog.ParserLogState.suffix,
                        Tools.decode(""),
                        context);
            }
            return defaultValue;
        }
    }

    /**
     * Extracts JSONObject by the specified name. If there is no such object or it's invalid, the error
     * is reported.
     *
     * @param jsonObject   - parent object for searching
     * @param name         - name of the object to extract
     * @param needReport   - flag indicating whether error messages must be reported. Useful for
     *                     non-critical errors
     * @param context      - application context
     * @return JSONObject or {@code null} in case of error.
     */
    @Nullable
    public static JSONObject getJsonObject(@NonNull JSONObject jsonObject,
                                    @NonNull String name,
                                    boolean needReport,
                                    @NonNull Context context) {
        // Null is returned both for a missing key and for a value that is not an object, so
        // callers cannot tell these cases apart from the result alone.
        if (jsonObject.has(name)) {
            try {
                return jsonObject.getJSONObject(name);
            } catch (JSONException e) {
                // This message starts with the exception's own text, while the other reports in
                // this class begin with fixed text and the field name.
                String errorMessage = e.getMessage() + Tools.decode("") + name +
                        Tools.decode("") + ParserLog.ParserLogState.prefix +
                        Tools.decode("") + ParserLog.ParserLogState.suffix;
                if (needReport) {
                    ParserLog.reportException(errorMessage, e, context);
                }
            }
        } else {
            if (needReport) {
                ParserLog.reportException(
                        Tools.decode("") + name + Tools.decode("") + ParserLog.ParserLogState.prefix +
                        Tools.decode("") + ParserLog.ParserLogState.suffix,
                        Tools.decode(""), context);
            }
        }
        return null;
    }

    /**
     * Extracts value from the specified jsonObject by name. If there is no such value or it is invalid
     * a default value returned. A negative value is always reported and replaced by the default value.
     *
     * @param jsonObject   - parent object for searching
     * @param valueName    - name of the value to extract
     * @param defaultValue - the value to return in case of error
     * @param needReport   - flag indicating whether error messages must be reported. Useful for
     *                     non-critical errors
     * @param context      - application context
     * @return a value of the {@code valueName} param or the {@code defaultValue} value in case of error
     */
    public static int getInt(@NonNull JSONObject jsonObject, @NonNull String valueName, int defaultValue, boolean needReport, @NonNull Context context) {
        if (jsonObject.has(valueName)) {
            try {
                // org.json truncates a fractional number and parses numeric strings here, so 3.9
                // gives 3 and "12" gives 12; a non-numeric string throws and falls into the catch.
                int value = jsonObject.getInt(valueName);
                // A negative value is reported whatever needReport says and is then replaced by
                // the default, so a field of -1 with default 0 returns 0; zero itself passes.
                if (value < 0) {
                    ParserLog.reportException(
                            Tools.decode("") + valueName + Tools.decode("") +
                                    ParserLog.ParserLogState.prefix +
                                    Tools.decode("") +
                                    ParserLog.ParserLogState.suffix,
                            Tools.decode(""),
                            context);
                    return defaultValue;
                }
                return value;
            } catch (JSONException e) {
                if (needReport) {
                    ParserLog.reportException(
                            Tools.decode("") + valueName + Tools.decode("") + ParserLog.ParserLogState.prefix +
                                    Tools.decode("") + ParserLog.ParserLogState.suffix,
                            e,
                            context);
                }
            }
        } else if (needReport) {
            ParserLog.reportException(
                    Tools.decode("") + valueName + Tools.decode("") + ParserLog.ParserLogState.prefix
                            + Tools.decode("") + ParserLog.ParserLogState.suffix,
                    Tools.decode(""),
                    context);
        }

        // Both a read error and a missing key end here with the default.
        return defaultValue;
    }

    /**
     * Extracts value from the specified jsonObject by name. If there is no such value or it is invalid
     * a default value returned. A negative value is always reported and replaced by the default value.
     *
     * @param jsonObject   - parent object for searching
     * @param valueName    - name of the value to extract
     * @param defaultValue - the value to return in case of error
     * @param needReport   - flag indicating whether error messages must be reported. Useful for
     *                     non-critical errors
     * @param context      - application context
     * @return a value of the {@code valueName} param or the {@code defaultValue} value in case of error
     */
    public static double getDouble(@NonNull JSONObject jsonObject, @NonNull String valueName, double defaultValue, boolean needReport, @NonNull Context context) {
        if (jsonObject.has(valueName)) {
            try {
                // Numeric strings are parsed by org.json as well, so "2.5" gives 2.5.
                double value = jsonObject.getDouble(valueName);
                // As in getInt, zero passes, while a value such as -0.5 is always reported and
                // defaultValue is returned in its place.
                if (value < 0) {
                    ParserLog.reportException(
                            Tools.decode("") + valueName + Tools.decode("") + ParserLog.ParserLogState.prefix +
                                    Tools.decode("") + ParserLog.ParserLogState.suffix,
                            Tools.decode(""),
                            context);
                    return defaultValue;
                }
                return value;
            } catch (JSONException e) {
                if (needReport) {
                    ParserLog.reportException(
                            Tools.decode("") + valueName +
                                    Tools.decode("") +
                                    ParserLog.ParserLogState.prefix + Tools.decode("")
                                    + ParserLog.ParserLogState.suffix,
                            e,
                            context);
                }
            }
        } else if (needReport) {
            ParserLog.reportException(
                    Tools.decode("") + valueName + Tools.decode("") +
                            ParserLog.ParserLogState.prefix + Tools.decode("")
                            + ParserLog.ParserLogState.suffix,
                    Tools.decode(""), context);
        }

        return defaultValue;
    }

    /**
     * Extracts value from the specified jsonObject by name. If there is no such value or it is invalid
     * a default value returned.
     *
     * @param jsonObject   - parent object for searching
     * @param valueName    - name of the value to extract
     * @param defaultValue - the value to return in case of error
     * @return a value of the {@code valueName} param or the {@code defaultValue} value in case of error
     */
    public static boolean getBoolean(@NonNull JSONObject jsonObject, @NonNull String valueName, boolean defaultValue) {
        // Missing keys are never reported here, unlike in getInt and getDouble; an absent or
        // non-boolean value yields defaultValue. org.json also accepts the strings "true" and
        // "false" in any letter case.
        if (jsonObject.has(valueName)) {
            try {
                return jsonObject.getBoolean(valueName);
            } catch (JSONException e) {
                // The error message is built but not reported
                new StringBuilder(Tools.decode("")).append(valueName)
                        .append(Tools.decode("")).append(ParserLog.ParserLogState.prefix)
                        .append(Tools.decode("")).append(ParserLog.ParserLogState.suffix);
            }
        }

        return defaultValue;
    }

    @Nullable
    public static JSONArray getJsonArray(@NonNull JSONObject jsonObject, @NonNull String valueName) {
        // The result stays null for a missing key or a non-array value, and neither case reaches
        // ParserLog, so callers must null-check.
        JSONArray jsonArray = null;
        if (jsonObject.has(valueName)) {
            try {
                jsonArray = jsonObject.getJSONArray(valueName);
            } catch (JSONException e) {
                // The error message is built but not reported
                new StringBuilder(Tools.decode("")).append(valueName)
                        .append(Tools.decode("")).append(ParserLog.ParserLogState.prefix)
                        .append(Tools.decode("")).append(ParserLog.ParserLogState.suffix);
            }
        }

        return jsonArray;
    }

    /**
     * Reads the field as a color string and converts it with Color.parseColor. An empty value
     * returns defaultValue without a report. An unparsable value is reported and also yields
     * defaultValue, because color keeps its initial value when parseColor throws.
     */
    public static int getColor(@NonNull JSONObject jsonObject, @NonNull String valueName, int defaultValue, @NonNull Context context) {
        int color = defaultValue;
        String colorName = Tools.decode("");
        try {
            // The lookup runs with reporting off, so any report from this method comes only from
            // the catch below.
            colorName = JsonParser.getString(jsonObject, valueName, Tools.decode(""), false, context);
            if (TextUtils.isEmpty(colorName)) {
                return defaultValue;
            }
            // For example "#FF0000" gives 0xFFFF0000 (opaque red) and "#80FF0000" keeps alpha
            // 0x80; names that Color knows, such as "red", also parse, while "#F00" throws
            // IllegalArgumentException.
            color = Color.parseColor(colorName);
        } catch (Exception e) {
            // colorName is put into the report so that it shows the text that failed to parse.
            ParserLog.reportException(Tools.decode("") + valueName + Tools.decode("") + colorName + Tools.decode("")
                    + ParserLog.ParserLogState.prefix + Tools.decode("")
                    + ParserLog.ParserLogState.suffix, e, context);
        }

        return color;
    }

    /**
     * Downcasts section to SectionLayout. When the runtime type differs, the cast throws
     * ClassCastException, which is reported with typeName and turns into a null result. A null
     * section passes the cast and comes back as null without a report.
     */
    @Nullable
    public static SectionLayout asLayoutSection(@NonNull Section2 section, @NonNull String typeName, @NonNull Context context) {
        SectionLayout bannerSection;

        try {
            bannerSection = (SectionLayout) section;
        } catch (Exception e) {
            bannerSection = null;
            ParserLog.reportException(
                    Tools.decode("") + typeName + Tools.decode("") + ParserLog.ParserLogState.prefix +
                            Tools.decode("") + ParserLog.ParserLogState.suffix,
                    e,
                    context);
        }

        return bannerSection;
    }

    /**
     * Same pattern for BannerSection: a wrong runtime type is reported under typeName and gives
     * null, and a matching one is returned as is.
     */
    @Nullable
    public static BannerSection asListSection(@NonNull Section2 section, @NonNull String typeName, @NonNull Context context) {
        BannerSection nativeSection;

        try {
            nativeSection = (BannerSection) section;
        } catch (Exception e) {
            nativeSection = null;
            ParserLog.reportException(
                    Tools.decode("") + typeName + Tools.decode("") + ParserLog.ParserLogState.prefix +
                            Tools.decode("") + ParserLog.ParserLogState.suffix,
                    e,
                    context);
        }

        return nativeSection;
    }

    /**
     * Same pattern for GenreSection; callers must check for null before using the result.
     */
    @Nullable
    public static GenreSection asGenreSection(@NonNull Section2 section, @NonNull String typeName, @NonNull Context context) {
        GenreSection carouselSection;

        try {
            carouselSection = (GenreSection) section;
        } catch (Exception e) {
            carouselSection = null;
            ParserLog.reportException(
                    Tools.decode("") + typeName +
                            Tools.decode("")
                            + ParserLog.ParserLogState.prefix
                            + Tools.decode("")
                            + ParserLog.ParserLogState.suffix,
                    e,
                    context);
        }

        return carouselSection;
    }

    /**
     * Same pattern for ContentSection; a failed cast is reported under typeName and gives null.
     */
    @Nullable
    public static ContentSection asContentSection(@NonNull Section2 section, @NonNull String typeName, @NonNull Context context) {
        ContentSection promoSection;

        try {
            promoSection = (ContentSection) section;
        } catch (Exception e) {
            promoSection = null;
            ParserLog.reportException(
                    Tools.decode("") + typeName +
                            Tools.decode("") +
                            ParserLog.ParserLogState.prefix +
                            Tools.decode("") +
                            ParserLog.ParserLogState.suffix,
                    e,
                    context);
        }

        return promoSection;
    }

    /**
     * Same pattern for CardSection; only the runtime type decides success, and the section is not
     * inspected any further.
     */
    @Nullable
    public static CardSection asCardSection(@NonNull Section2 section, @NonNull String typeName, @NonNull Context context) {
        CardSection videoSection;

        try {
            videoSection = (CardSection) section;
        } catch (Exception e) {
            videoSection = null;
            ParserLog.reportException(
                    Tools.decode("") + typeName +
                            Tools.decode("")
                            + ParserLog.ParserLogState.prefix
                            + Tools.decode("")
                            + ParserLog.ParserLogState.suffix,
                    e,
                    context);
        }

        return videoSection;
    }

    /**
     * Same pattern for CategorySection; a mismatch is reported under typeName and null is
     * returned.
     */
    @Nullable
    public static CategorySection asCategorySection(@NonNull Section2 section, @NonNull String typeName, @NonNull Context context) {
        CategorySection cardSection;

        try {
            cardSection = (CategorySection) section;
        } catch (Exception e) {
            cardSection = null;
            ParserLog.reportException(
                    Tools.decode("") + typeName +
                            Tools.decode("")
                            + ParserLog.ParserLogState.prefix +
                            Tools.decode("")
                            + ParserLog.ParserLogState.suffix,
                    e,
                    context);
        }

        return cardSection;
    }

    /**
     * Same pattern for ImageSection; a section of another type is reported and yields null.
     */
    @Nullable
    public static ImageSection asImageSection(@NonNull Section2 section, @NonNull String typeName, @NonNull Context context) {
        ImageSection gallerySection;

        try {
            gallerySection = (ImageSection) section;
        } catch (Exception e) {
            gallerySection = null;
            ParserLog.reportException(
                    Tools.decode("") + typeName +
                            Tools.decode("") +
                            ParserLog.ParserLogState.prefix +
                            Tools.decode("") +
                            ParserLog.ParserLogState.suffix,
                    e,
                    context);
        }

        return gallerySection;
    }

    /**
     * Same pattern for Section; a failed cast is reported under typeName and gives null.
     */
    @Nullable
    public static Section asElementSection(@NonNull Section2 section, @NonNull String typeName, @NonNull Context context) {
        Section textSection;

        try {
            textSection = (Section) section;
        } catch (Exception e) {
            textSection = null;
            ParserLog.reportException(
                    Tools.decode("") + typeName +
                            Tools.decode("") + ParserLog.ParserLogState.prefix +
                            Tools.decode("") + ParserLog.ParserLogState.suffix,
                    e,
                    context);
        }

        return textSection;
    }

    /**
     * Returns the element at idx as an object, or null after a report when idx is outside
     * 0..length()-1 or the element is not an object. sectionName only labels the report.
     */
    @Nullable
    public static JSONObject getJsonObjectAt(int idx, @NonNull JSONArray array, @NonNull String sectionName, @NonNull Context ctx) {
        JSONObject jsonObject = null;
        try {
            jsonObject = array.getJSONObject(idx);
        } catch (JSONException exception) {
            ParserLog.reportException(
                    Tools.decode("") + sectionName +
                            Tools.decode(""), Tools.decode(""), ctx);
        }
        return jsonObject;
    }

    /**
     * Returns the element at idx as text; a number element comes back as its text form, so the
     * report mostly fires for an index out of range, after which null is returned.
     */
    @Nullable
    public static String getStringAt(int idx, @NonNull JSONArray array, @NonNull String sectionName, @NonNull Context ctx) {
        String string = null;
        try {
            string = array.getString(idx);
        } catch (JSONException exception) {
            ParserLog.reportException(Tools.decode("") + sectionName, Tools.decode(""), ctx);
        }
        return string;
    }

    /**
     * Reads a number as a float, with 0 as the default and reporting of a missing or unreadable
     * field turned off.
     */
    public static float getFloat(@NonNull JSONObject jsonObject, @NonNull String section, @NonNull Context ctx) {
        // getDouble already turns a negative field into 0 with its own report, so -2 arrives here
        // as 0. A value of 7.5 passes getDouble, is reported below and is still returned.
        float rating = (float) JsonParser.getDouble(jsonObject, section, 0, false, ctx);
        // Values outside the 0..5 range are reported but still returned
        if (rating > 5 || rating < 0) {
            ParserLog.reportException(Tools.decode("") + rating + Tools.decode(""), Tools.decode(""), ctx);
        }
        return rating;
    }

    /**
     * Builds ImageData from a URL field plus two size fields. A missing size reads as 0, and a
     * negative one is reported by getInt and also becomes 0. Null is returned only when the URL
     * text is empty, whatever the sizes are.
     */
    @Nullable
    public static ImageData getImageDataWithSize(@NonNull JSONObject jsonObject, @NonNull String urlName, @NonNull String heightName, @NonNull String widthName, @NonNull Context context) {
        final String imageUrl = getString(jsonObject, urlName, Tools.decode(""), false, context);
        final int imageHeight = getInt(jsonObject, heightName, 0, false, context);
        final int imageWidth = getInt(jsonObject, widthName, 0, false, context);

        // The constructor takes width before height, the reverse of the order in which they are
        // read above.
        return TextUtils.isEmpty(imageUrl) ? null : new ImageData(imageUrl, imageWidth, imageHeight);
    }

    /**
     * Same as getJsonObject with reporting off, so a missing or non-object field gives null and
     * nothing is reported.
     */
    @Nullable
    public static JSONObject parseData(@NonNull JSONObject jsonObject, @NonNull String name, @NonNull Context context) {
        return getJsonObject(jsonObject, name, false, context);
    }

    /**
     * URL-only variant of getImageDataWithSize: it returns null when the URL text is empty, and
     * otherwise builds ImageData without any size values.
     */
    @Nullable
    public static ImageData getImageData(@NonNull JSONObject jsonObject, @NonNull String urlName, @NonNull Context context) {
        final String imageUrl = getString(jsonObject, urlName, Tools.decode(""), false, context);

        return TextUtils.isEmpty(imageUrl) ? null : new ImageData(imageUrl);
    }

}
