/*
 * Copies per-section display settings from a JSON object onto an already built section model,
 * choosing what to read by comparing the section's type string against fixed values. parseSection
 * first sets the advertising text and click area for every section, then runs at most one
 * type-specific branch. Each branch converts the generic section to its concrete model through a
 * JsonParser helper and does nothing if that returns null. parseLayout and parseItems are shared
 * helpers for card layouts and list items. All methods write the static ParserLogState fields,
 * which the error report built in parseSection reads at the moment it is sent.
 */
package com.my.target.core.parsers.rb;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.my.target.core.async.ErrorReporter;
import com.my.target.core.models.ClickArea;
import com.my.target.core.models.Palette;
import com.my.target.core.models.SectionBannerData;
import com.my.target.core.models.SectionItem;
import com.my.target.core.models.StyleSettings;
import com.my.target.core.models.sections.BannerSection;
import com.my.target.core.models.sections.CardSection;
import com.my.target.core.models.sections.CategorySection;
import com.my.target.core.models.sections.ContentSection;
import com.my.target.core.models.sections.GenericSection;
import com.my.target.core.models.sections.GenreSection;
import com.my.target.core.models.sections.ImageSection;
import com.my.target.core.models.sections.Section;
import com.my.target.core.models.sections.SectionLayout;
import com.my.target.core.models.sections.SlideSection;
import com.my.target.core.parsers.ParserLog.ParserLogState;
import com.my.target.core.parsers.banner.BannerParser;
import com.my.target.core.parsers.banner.JsonParser;
import com.my.target.nativeads.models.ImageData;

import app.delegate.gggnr;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stateless holder of static parsing methods; the only state it touches is the static
 * ParserLogState shared with other parsers.
 */
public final class SectionSettingsParser {
    /**
     * Mutates section in place and returns nothing, so a section whose type matches no branch
     * keeps only its advertising text and click area. sectionBgType is used only to pick the
     * timer's default time color.
     */
    public static void parseSection(@NonNull GenericSection section, @NonNull JSONObject jsonObject, @NonNull String sectionBgType, @NonNull Context context) {
        // Log context is set before any read so that failures during parsing are tagged with this
        // section's id; later branches overwrite prefix while suffix stays the section id.
        ParserLogState.prefix = gggnr.ACFKO("");
        ParserLogState.suffix = section.getId();
        ParserLogState.sourceClass = BannerParser.class.getName();

        // Tracks whether the numeric click-area form succeeded, so the boolean form below is read
        // only as a fallback.
        boolean clickAreaParsed = false;
        section.setAdvertisingText(JsonParser.getString(jsonObject, gggnr.ACFKO(""), gggnr.ACFKO(""), false, context));
        if (jsonObject.has(gggnr.ACFKO(""))) {
            // Passing -1 as the default means a missing or unreadable value falls into the error
            // branch, because only values above zero are accepted; for example 0 or -1 produce a
            // report and leave clickAreaParsed false.
            int advCornerRadius = JsonParser.getInt(jsonObject, gggnr.ACFKO(""), -1, false, context);
            if (advCornerRadius > 0) {
                section.setClickArea(new ClickArea(advCornerRadius));
                clickAreaParsed = true;
            } else {
                // The message joins the rejected value with the current log prefix and suffix, so
                // it names both the bad number and the section id set at the top of this method.
                ErrorReporter errorReporter = new ErrorReporter(gggnr.ACFKO("") + advCornerRadius + gggnr.ACFKO("") + ParserLogState.prefix + gggnr.ACFKO("") + ParserLogState.suffix);
                errorReporter.setClassName(ParserLogState.sourceClass);
                errorReporter.setLevel(40);
                errorReporter.setName(gggnr.ACFKO(""));
                errorReporter.setSlotId(ParserLogState.slotId);
                errorReporter.setContext(context);
                errorReporter.send();
            }
        }
        // Without a valid numeric click area, fall back to the boolean form
        if (!clickAreaParsed && jsonObject.has(gggnr.ACFKO(""))) {
            section.setClickArea(new ClickArea(JsonParser.getBoolean(jsonObject, gggnr.ACFKO(""), true)));
        }
        // Only the first matching type branch runs; each branch resets the log prefix before
        // calling the converter so errors are attributed to that branch.
        if (gggnr.ACFKO("").equals(section.getType())) {
            ParserLogState.prefix = gggnr.ACFKO("");
            ContentSection contentSection = JsonParser.asContentSection(section, section.getId(), context);
            if (contentSection != null) {
                // Only a positive row count is applied, so 0 or a negative value leaves the
                // section's existing count untouched; 60 is what an absent key yields.
                int defaultCardsPerRowCount = JsonParser.getInt(jsonObject, gggnr.ACFKO(""), 60, false, context);
                if (defaultCardsPerRowCount > 0) {
                    contentSection.setDefaultCardsPerRowCount(defaultCardsPerRowCount);
                }
                contentSection.setCornersVisible(JsonParser.getBoolean(jsonObject, gggnr.ACFKO(""), true));
                contentSection.setShadowVisible(JsonParser.getBoolean(jsonObject, gggnr.ACFKO(""), true));
                // The content type is read as a plain int with default 1 and stored without range
                // checking.
                contentSection.setType(JsonParser.getInt(jsonObject, gggnr.ACFKO(""), 1, false, context));
                // Timer styling is applied only when a nested object is present; without it the
                // timer returned by getTimer keeps whatever values it already holds.
                JSONObject timerObject = JsonParser.getJsonObject(jsonObject, gggnr.ACFKO(""), false, context);
                if (timerObject != null) {
                    ParserLogState.prefix = gggnr.ACFKO("");
                    StyleSettings timer = contentSection.getTimer();
                    timer.setPosition(JsonParser.getString(timerObject, gggnr.ACFKO(""), gggnr.ACFKO(""), false, context));
                    timer.setTextColor(JsonParser.getColor(timerObject, gggnr.ACFKO(""), -1, context));
                    timer.setBackgroundColor(JsonParser.getColor(timerObject, gggnr.ACFKO(""), -3806472, context));
                    // The default time color depends on whether sectionBgType equals a fixed
                    // value, so the same JSON without this key yields different colors on
                    // different backgrounds.
                    timer.setTimeColor(JsonParser.getColor(timerObject, gggnr.ACFKO(""), sectionBgType.equals(gggnr.ACFKO("")) ? -16777216 : -16755546, context));
                    timer.setTimeBorderColor(JsonParser.getColor(timerObject, gggnr.ACFKO(""), -1, context));
                    timer.setSignColor(JsonParser.getColor(timerObject, gggnr.ACFKO(""), -10066330, context));
                    timer.setSignBorderColor(JsonParser.getColor(timerObject, gggnr.ACFKO(""), -5000269, context));
                    timer.setDigitsBackgroundColor(JsonParser.getColor(timerObject, gggnr.ACFKO(""), -16777216, context));
                    timer.setDigitsDivisorColor(JsonParser.getColor(timerObject, gggnr.ACFKO(""), -10066330, context));
                    timer.setDigitsTextColor(JsonParser.getColor(timerObject, gggnr.ACFKO(""), -7829368, context));
                    timer.setDigitsTextStripedColor(JsonParser.getColor(timerObject, gggnr.ACFKO(""), -7829368, context));
                    timer.setDigitsLinesNowColor(JsonParser.getColor(timerObject, gggnr.ACFKO(""), -16732432, context));
                    timer.setDigitsLinesNextColor(JsonParser.getColor(timerObject, gggnr.ACFKO(""), -16746839, context));
                    timer.setSectorsTextMainColor(JsonParser.getColor(timerObject, gggnr.ACFKO(""), -1, context));
                    timer.setSectorsLinesVertical(JsonParser.getBoolean(timerObject, gggnr.ACFKO(""), true));
                    timer.setSectorsLinesHorizontal(JsonParser.getBoolean(timerObject, gggnr.ACFKO(""), false));
                    timer.setSectorsTextVertical(JsonParser.getBoolean(timerObject, gggnr.ACFKO(""), false));
                    timer.setSectorsTextHorizontal(JsonParser.getBoolean(timerObject, gggnr.ACFKO(""), false));
                    timer.setSignVisible(JsonParser.getBoolean(timerObject, gggnr.ACFKO(""), false));
                    timer.setTodayVisible(JsonParser.getBoolean(timerObject, gggnr.ACFKO(""), false));
                }
            }
        } else if (gggnr.ACFKO("").equals(section.getType())) {
            ParserLogState.prefix = gggnr.ACFKO("");
            CategorySection categorySection = JsonParser.asCategorySection(section, section.getId(), context);
            if (categorySection != null) {
                // Each category card looks for its settings under a key equal to its own id, so
                // cards without a matching key keep their current banner data.
                for (CardSection cardSection : categorySection.getCategories()) {
                    if (jsonObject.has(cardSection.getId())) {
                        JSONObject cardObject = JsonParser.getJsonObject(jsonObject, cardSection.getId(), false, context);
                        if (cardObject != null) {
                            parseLayout(cardSection.getBannerData(), cardObject, context);
                        }
                    }
                }
            }
        } else if (gggnr.ACFKO("").equals(section.getType())) {
            ParserLogState.prefix = gggnr.ACFKO("");
            GenreSection genreSection = JsonParser.asGenreSection(section, section.getId(), context);
            if (genreSection != null) {
                // Same lookup-by-id pattern as categories: a slide's palette is changed only when
                // the JSON has an object keyed by that slide's id.
                for (SlideSection slideSection : genreSection.getGenres()) {
                    if (jsonObject.has(slideSection.getId())) {
                        JSONObject paletteObject = JsonParser.getJsonObject(jsonObject, slideSection.getId(), false, context);
                        if (paletteObject != null) {
                            Palette palette = slideSection.getPalette();
                            // Reset on every matching slide, since the converter call above may
                            // have changed the prefix.
                            ParserLogState.prefix = gggnr.ACFKO("");
                            // Overlay alpha defaults to 10 and border width to 0 when the keys are
                            // absent, replacing any previous palette values rather than keeping
                            // them.
                            palette.setOverlayAlpha(JsonParser.getInt(paletteObject, gggnr.ACFKO(""), 10, false, context));
                            palette.setBorderWidth(JsonParser.getInt(paletteObject, gggnr.ACFKO(""), 0, false, context));
                        }
                    }
                }
            }
        } else if (gggnr.ACFKO("").equals(section.getType())) {
            ParserLogState.prefix = gggnr.ACFKO("");
            CardSection pageSection = JsonParser.asCardSection(section, section.getId(), context);
            if (pageSection != null) {
                // Unlike the category branch, the card's layout keys are read from the section's
                // top-level object itself.
                parseLayout(pageSection.getBannerData(), jsonObject, context);
            }
        } else if (gggnr.ACFKO("").equals(section.getType())) {
            ParserLogState.prefix = gggnr.ACFKO("");
            ImageSection imageSection = JsonParser.asImageSection(section, section.getId(), context);
            if (imageSection != null) {
                // Each media URL is wrapped only when non-empty, so an absent or empty value
                // leaves the previous image, video or preview in place; width and height are
                // passed as 0.
                String imageUrl = JsonParser.getString(jsonObject, gggnr.ACFKO(""), gggnr.ACFKO(""), false, context);
                if (!TextUtils.isEmpty(imageUrl)) {
                    imageSection.setImage(new ImageData(imageUrl, 0, 0));
                }
                String videoUrl = JsonParser.getString(jsonObject, gggnr.ACFKO(""), gggnr.ACFKO(""), false, context);
                if (!TextUtils.isEmpty(videoUrl)) {
                    imageSection.setVideo(new ImageData(videoUrl, 0, 0));
                }
                String previewUrl = JsonParser.getString(jsonObject, gggnr.ACFKO(""), gggnr.ACFKO(""), false, context);
                if (!TextUtils.isEmpty(previewUrl)) {
                    imageSection.setVideoPreview(new ImageData(previewUrl, 0, 0));
                }
                imageSection.setVideoMuted(JsonParser.getBoolean(jsonObject, gggnr.ACFKO(""), true));
                // The integer value is widened to float for the setter; a missing key gives 0.
                imageSection.setVideoPlay((float) JsonParser.getInt(jsonObject, gggnr.ACFKO(""), 0, false, context));
                imageSection.setProgressBarType(JsonParser.getInt(jsonObject, gggnr.ACFKO(""), 0, false, context));
                // Playback options live in a nested object; without it none of these option
                // setters run, though the video settings above are still applied.
                JSONObject options = JsonParser.getJsonObject(jsonObject, gggnr.ACFKO(""), false, context);
                if (options != null) {
                    imageSection.getOptions().setSoundControl(JsonParser.getBoolean(options, gggnr.ACFKO(""), true));
                    imageSection.getOptions().setAutoPlay((float) JsonParser.getInt(options, gggnr.ACFKO(""), 0, false, context));
                    imageSection.setBestFitVideo(JsonParser.getBoolean(options, gggnr.ACFKO(""), true));
                    imageSection.setVideoFormat(JsonParser.getString(options, gggnr.ACFKO(""), gggnr.ACFKO(""), false, context));
                    imageSection.setProportionStyle(JsonParser.getString(options, gggnr.ACFKO(""), gggnr.ACFKO(""), false, context));
                    imageSection.setProgressBarVisible(JsonParser.getBoolean(options, gggnr.ACFKO(""), true));
                    imageSection.setReloadButtonVisible(JsonParser.getBoolean(options, gggnr.ACFKO(""), true));
                    imageSection.setStartMuted(JsonParser.getBoolean(options, gggnr.ACFKO(""), false));
                }
            }
        } else if (gggnr.ACFKO("").equals(section.getType())) {
            ParserLogState.prefix = gggnr.ACFKO("");
            BannerSection listSection = JsonParser.asListSection(section, section.getId(), context);
            if (listSection != null) {
                // List colors are stored as raw strings, with no conversion to color ints here,
                // unlike the timer and element colors.
                listSection.setBorderColor(JsonParser.getString(jsonObject, gggnr.ACFKO(""), gggnr.ACFKO(""), false, context));
                listSection.setIconsBorderColor(JsonParser.getString(jsonObject, gggnr.ACFKO(""), gggnr.ACFKO(""), false, context));
                listSection.setIconsFillColor(JsonParser.getString(jsonObject, gggnr.ACFKO(""), gggnr.ACFKO(""), false, context));
                listSection.setNumbersColor(JsonParser.getString(jsonObject, gggnr.ACFKO(""), gggnr.ACFKO(""), false, context));
                listSection.setTitlesColor(JsonParser.getString(jsonObject, gggnr.ACFKO(""), gggnr.ACFKO(""), false, context));
                listSection.setIconsTextColor(JsonParser.getString(jsonObject, gggnr.ACFKO(""), gggnr.ACFKO(""), false, context));
                listSection.setNumbersBackgroundColor(JsonParser.getString(jsonObject, gggnr.ACFKO(""), gggnr.ACFKO(""), false, context));
                listSection.setNumberColor(JsonParser.getString(jsonObject, gggnr.ACFKO(""), gggnr.ACFKO(""), false, context));
                listSection.setFillColor(JsonParser.getString(jsonObject, gggnr.ACFKO(""), gggnr.ACFKO(""), false, context));
                listSection.setIconsBackground(JsonParser.getString(jsonObject, gggnr.ACFKO(""), gggnr.ACFKO(""), false, context));
                // getJsonArray may yield null, which parseItems treats as an empty list.
                parseItems(JsonParser.getJsonArray(jsonObject, gggnr.ACFKO("")), listSection, context);
            }
        } else if (gggnr.ACFKO("").equals(section.getType())) {
            ParserLogState.prefix = gggnr.ACFKO("");
            SectionLayout layoutSection = JsonParser.asLayoutSection(section, section.getId(), context);
            if (layoutSection != null) {
                // Layout settings are all read from a nested options object; without it the layout
                // section is left as converted.
                JSONObject optionsObject = JsonParser.getJsonObject(jsonObject, gggnr.ACFKO(""), false, context);
                if (optionsObject != null) {
                    layoutSection.setReloadButtonVisible(JsonParser.getBoolean(optionsObject, gggnr.ACFKO(""), true));
                    layoutSection.setProportionStyle(JsonParser.getString(optionsObject, gggnr.ACFKO(""), gggnr.ACFKO(""), false, context));
                    layoutSection.setBannerStyle(JsonParser.getString(optionsObject, gggnr.ACFKO(""), gggnr.ACFKO(""), false, context));
                    layoutSection.setExpandedMode(JsonParser.getBoolean(optionsObject, gggnr.ACFKO(""), false));
                }
            }
        } else if (gggnr.ACFKO("").equals(section.getType())) {
            ParserLogState.prefix = gggnr.ACFKO("");
            Section elementSection = JsonParser.asElementSection(section, section.getId(), context);
            if (elementSection != null) {
                elementSection.setImage(JsonParser.getImageData(jsonObject, gggnr.ACFKO(""), context));
                // The background is always made fully opaque
                elementSection.setBackgroundColor(JsonParser.getColor(jsonObject, gggnr.ACFKO(""), -16368537, context) | 0xff000000);
                elementSection.setAdvertisingTextColor(JsonParser.getColor(jsonObject, gggnr.ACFKO(""), -1, context));
                elementSection.setAdvertisingBackgroundColor(JsonParser.getColor(jsonObject, gggnr.ACFKO(""), -14696781, context));
            }
        }
    }

    /**
     * Appends one SectionItem per JSON object in array order; existing items in the section are
     * kept and no duplicate check is made.
     */
    private static void parseItems(@Nullable JSONArray jsonArray, @NonNull BannerSection listSection, @NonNull Context context) {
        ParserLogState.prefix = gggnr.ACFKO("");
        // A null array yields size 0, so the loop body never runs.
        int size = jsonArray != null ? jsonArray.length() : 0;
        for (int i = 0; i < size; i++) {
            // Entries that do not come back as objects are skipped, so the number of items added
            // can be smaller than the array length.
            JSONObject jsonObjectAt = JsonParser.getJsonObjectAt(i, jsonArray, gggnr.ACFKO(""), context);
            if (jsonObjectAt != null) {
                // The constructor argument is read before the setters so each item is created with
                // it, then name and description are filled from the same entry.
                SectionItem sectionItem = new SectionItem(JsonParser.getString(jsonObjectAt, gggnr.ACFKO(""), gggnr.ACFKO(""), false, context));
                sectionItem.setName(JsonParser.getString(jsonObjectAt, gggnr.ACFKO(""), gggnr.ACFKO(""), false, context));
                sectionItem.setDescription(JsonParser.getString(jsonObjectAt, gggnr.ACFKO(""), gggnr.ACFKO(""), false, context));
                listSection.addItem(sectionItem);
            }
        }
    }

    /**
     * Every read passes the field's current value as its default, so absent keys leave the banner
     * data unchanged; for example a height of 100 with no height key is written back as 100.
     */
    private static void parseLayout(@NonNull SectionBannerData sectionBannerData, @NonNull JSONObject jsonObject, @NonNull Context context) {
        ParserLogState.prefix = gggnr.ACFKO("");
        sectionBannerData.setLabelVisible(JsonParser.getBoolean(jsonObject, gggnr.ACFKO(""), sectionBannerData.isLabelVisible()));
        // Alpha is read as a double and narrowed to float for the setter.
        sectionBannerData.setAlpha((float) JsonParser.getDouble(jsonObject, gggnr.ACFKO(""), sectionBannerData.getAlpha(), false, context));
        sectionBannerData.setHeight(JsonParser.getInt(jsonObject, gggnr.ACFKO(""), sectionBannerData.getHeight(), false, context));
        sectionBannerData.setWidth(JsonParser.getInt(jsonObject, gggnr.ACFKO(""), sectionBannerData.getWidth(), false, context));
    }
}
