/*
 * Turns one named section of an ad JSON response into a Section2 filled with banners and choice
 * items, or null when nothing usable is found. parseSection first reuses the section that adConfig
 * already holds, or creates one through SectionFactory, and applies optional settings. It then
 * parses a category map, a genre map or a flat banner array, depending on the section name.
 * parseBanners sorts each entry into a plain Banner or a ChoiceItem built by parseBanner, then
 * places banners using the parent's shared AtomicInteger position counter. Each method updates the
 * static ParserLog.ParserLogState, so log output from JsonParser shows the step being parsed.
 */
package com.my.target.core.parsers.banner;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.my.target.core.enums.Categories;
import com.my.target.core.factories.SectionFactory;
import com.my.target.core.models.AdConfig;
import com.my.target.core.models.ChoiceItem;
import com.my.target.core.models.banners.Banner;
import com.my.target.core.models.sections.CardSection;
import com.my.target.core.models.sections.CategorySection;
import com.my.target.core.models.sections.GenreSection;
import com.my.target.core.models.sections.Section2;
import com.my.target.core.models.sections.SlideSection;
import com.my.target.core.models.stats.Stat2;
import com.my.target.core.models.sections.GenericSection;
import com.my.target.core.parsers.ParserLog;
import com.my.target.core.parsers.rb.SectionSettingsParser;

import app.delegate.NativeStrings;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * класс для парсинга секций
 */

public class SectionParser2 {

    /**
     * парсит 1 секцию
     * @param context - контекст
     * @return результат парсинга секции
     */
    @Nullable
    public static Section2 parseSection(@NonNull String sectionName, @NonNull JSONObject section, @NonNull AdConfig adConfig,
                                        @NonNull ChoiceItem parentItem, @NonNull String bannerParamsJsonString, @NonNull Context context) {
        // Later steps overwrite step, but subject and className keep this section's values for the
        // rest of the parse.
        ParserLog.ParserLogState.step = NativeStrings.decode("");
        ParserLog.ParserLogState.subject = sectionName;
        ParserLog.ParserLogState.className = SectionParser2.class.getName();

        // The input object is replaced by its child named sectionName; if that child is absent,
        // the whole section is skipped with null.
        section = JsonParser.getJsonObject(section, sectionName, true, context);
        if (section == null) {
            return null;
        }

        // staticSize defaults to 0 and is only used when the factory has to create a new section.
        Integer staticSize = JsonParser.getInt(section, NativeStrings.decode(""), 0, false, context);
        // A section already held by adConfig is reused, so repeated calls for the same name add
        // banners to one object; the factory is only asked when none exists and may itself return
        // null.
        Section2 s = adConfig.findSection(sectionName);
        if (s == null) {
            s = SectionFactory.createSection(sectionName, staticSize);
        }

        if (s == null) {
            return null;
        }

        // Settings are optional and are applied through the GenericSection view of the section
        // before any banners are parsed.
        JSONObject sectionAd = JsonParser.getJsonObject(section, NativeStrings.decode(""),  false, context);
        if (sectionAd != null) {
            // парсинг настроек секции
            SectionSettingsParser.parseSection((GenericSection) s, sectionAd, bannerParamsJsonString, context);
        }

            // Category branch: it returns s even when no banner was parsed, unlike the flat
            // branch, which drops empty sections.
            if (NativeStrings.decode("").equals(sectionName)) {
                ParserLog.ParserLogState.step = NativeStrings.decode("");
                if (!(s instanceof CategorySection)) {
                    return null;
                }
                CategorySection categorySection = (CategorySection) s;
                JSONObject categories = JsonParser.getJsonObject(section, NativeStrings.decode(""), true, context);
                if (categories == null) {
                    return null;
                }
                // names() gives null for an empty object, counted here as zero so the loop does
                // not run.
                JSONArray categoryNames = categories.names();
                int categoriesNumber = categoryNames == null ? 0 : categoryNames.length();
                for (int i = 0; i < categoriesNumber; i++) {
                    String categoryName = JsonParser.getStringAt(i, categoryNames, NativeStrings.decode(""), context);
                    if (categoryName == null) {
                        continue;
                    }

                    // Keys unknown to Categories are ignored, and banners are parsed only when the
                    // section already holds a CardSection for that name.
                    if (!Categories.contains(categoryName)) {
                        continue;
                    }

                    JSONArray bannersJsonArray = JsonParser.getJsonArray(categories, categoryName);
                    CardSection category = categorySection.findCategory(categoryName);
                    if (bannersJsonArray != null && category != null){
                        parseBanners(category, bannersJsonArray, parentItem, bannerParamsJsonString, context);
                    }
                }
                return s;
            } else if (NativeStrings.decode("").equals(sectionName)) {
                // Genre branch, built the same way as the category branch, with GenreSection and
                // SlideSection; genre names are also checked against Categories.
                ParserLog.ParserLogState.step = NativeStrings.decode("");
                if (!(s instanceof GenreSection)) {
                    return null;
                }
                GenreSection genreSection = (GenreSection) s;
                JSONObject genres = JsonParser.getJsonObject(section, NativeStrings.decode(""), true, context);
                if (genres == null) {
                    return null;
                }

                JSONArray genreNames = genres.names();
                int genreNumber = genreNames == null ? 0 : genreNames.length();
                for (int i = 0; i < genreNumber; i++) {
                    String genreName = JsonParser.getStringAt(i, genreNames, NativeStrings.decode(""), context);
                    if (genreName == null) {
                        continue;
                    }

                    if (!Categories.contains(genreName)) {
                        continue;
                    }

                    JSONArray bannersJsonArray = JsonParser.getJsonArray(genres, genreName);
                    SlideSection slideSection = genreSection.findGenre(genreName);
                    if (bannersJsonArray != null && slideSection != null){
                        parseBanners(slideSection, bannersJsonArray, parentItem, bannerParamsJsonString, context);
                    }
                }
                return s;
            } else {
                // Any other section name is read as a flat banner array parsed straight into s.
                JSONArray banners = JsonParser.getJsonArray(section, NativeStrings.decode(""));
                if (banners != null) {
                    parseBanners(s, banners, parentItem, bannerParamsJsonString, context);
                }
        }

        // Only the flat branch reaches this check.
        return s.getBannersCount() == 0 ? null : s; //если баннеры не распарсились - секция не нужна
    }


    /**
     * парсит баннеры секции
     */
    private static void parseBanners(@NonNull Section2 section, @NonNull JSONArray banners, @NonNull ChoiceItem parentItem,
                                     @NonNull String bannerParamsJsonString, @NonNull Context context) {
        // Children are linked to their parents only after the whole array is read, so a child
        // entry may come before its parent in the JSON.
        ParserLog.ParserLogState.step = NativeStrings.decode("");

        // считываем данные о баннерах
        ArrayList<ChoiceItem> parsedChoiceItems = new ArrayList<>();
        // choiceItems holds top-level choice items (parentChoiceId -1), parsedChoiceItems the
        // child items, and parsedBanners the plain banners.
        ArrayList<ChoiceItem> choiceItems = new ArrayList<>();
        ArrayList<Banner> parsedBanners = new ArrayList<>();

        int num = banners.length();
        for (int i = 0; i < num; i++) {
            JSONObject banner = JsonParser.getJsonObjectAt(i, banners, NativeStrings.decode(""), context);
            if (banner == null) {
                continue;
            }

            // An entry whose type matches the choice marker becomes a ChoiceItem; any other entry
            // is handed to BannerParser.
            String type = JsonParser.getString(banner, NativeStrings.decode(""), NativeStrings.decode(""), false, context);
            if (NativeStrings.decode("").equals(type)) { //если это Choice
                ChoiceItem choiceItem = parseBanner(banner, section, i, parentItem, context);
                if (choiceItem != null) {
                    // -1 is the default parseBanner gives when no parent id is present.
                    if (choiceItem.getParentChoiceId() != -1) { //если дочерний баннер
                        parsedChoiceItems.add(choiceItem);
                    } else {
                        choiceItems.add(choiceItem); //если родительский баннер
                        // Card or triplet items attach to the section only when it is a
                        // CardSection or SlideSection; other top-level items attach to parentItem.
                        // Every top-level item stays in choiceItems for child linking.
                        if (choiceItem.isCard() || choiceItem.isTriplet()) {
                            if (section instanceof CardSection) {
                                ((CardSection) section).addChoiceItem(choiceItem);
                            } else if (section instanceof SlideSection) {
                                ((SlideSection) section).addChoiceItem(choiceItem);
                            }
                        } else {
                            parentItem.addChoiceItem(choiceItem);
                        }
                    }
                }
            } else {
                Banner b = BannerParser.parseBanner(banner, section, bannerParamsJsonString, context);
                if (b != null) {
                    // Each banner also carries the parent's stats.
                    b.addStats(parentItem.getStats());
                    parsedBanners.add(b);
                }
            }
        }


        // раскладываем баннеры по секциям
        if (parentItem.getPositionCounter() != null) {
            // The counter is shared through the choice tree, so banners from later calls continue
            // after earlier ones. Example: counter 3 with three banners where the second insert
            // fails gives inserts at 3 and 4, and the counter is set to 5.
            int i = parentItem.getPositionCounter().get();

            for (Banner banner : parsedBanners) {
                boolean b = section.insertBanner(i, banner);
                if (b) {
                    i++;
                }
            }

            parentItem.getPositionCounter().set(i);
        } else {
            // With no counter, banners are appended in array order.
            for (Banner banner : parsedBanners) {
                section.addBanner(banner);
            }
        }


        // привязываем дочерние ChoiceItem'ы к родительским
        for (ChoiceItem parsedItem : parsedChoiceItems) {
            // The first parent with a matching choiceId wins; a child with no matching parent in
            // this array is not attached anywhere.
            for (ChoiceItem choiceItem : choiceItems) {
                if (parsedItem.getParentChoiceId() == choiceItem.getChoiceId()) {
                    choiceItem.addChildItem(parsedItem);
                    break;
                }
            }
        }
    }

    /**
     * парсит ChoiceItem
     * @param itemNumber - номер Choice Item
     */
    @Nullable
    private static ChoiceItem parseBanner(@NonNull JSONObject jsonObject, @NonNull Section2 section, int itemNumber,
                                          @NonNull ChoiceItem parentItem, @NonNull Context context) {
        // Depth limit: a parent at level 5 or deeper yields no child, so created items never go
        // past level 5.
        if (parentItem.getLevel() >= 5) {
            return null;
        }

        ParserLog.ParserLogState.step = NativeStrings.decode("");
        // An item needs a non-empty id, otherwise the caller skips the entry.
        String id = JsonParser.getString(jsonObject, NativeStrings.decode(""), NativeStrings.decode(""), true, context);
        if (TextUtils.isEmpty(id)) {
            return null;
        }

        ChoiceItem choiceItem = new ChoiceItem(id);

        choiceItem.setLevel(parentItem.getLevel() + 1);
        choiceItem.setSectionName(section.getName());
        // When the JSON has no choiceId, the parent's choiceId is used.
        choiceItem.setChoiceId(JsonParser.getInt(jsonObject, NativeStrings.decode(""), parentItem.getChoiceId(), false, context));
        choiceItem.setCard(JsonParser.getBoolean(jsonObject, NativeStrings.decode(""), false));
        choiceItem.setParentChoiceId(JsonParser.getInt(jsonObject, NativeStrings.decode(""), -1, false, context));
        choiceItem.setTriplet(JsonParser.getBoolean(jsonObject, NativeStrings.decode(""), false));

        // The first entry of the array at level 1 starts a fresh counter at 0; other items share
        // the parent's counter, which may be null.
        if (!choiceItem.isCard() || !choiceItem.isTriplet()) {
            if (itemNumber == 0 && choiceItem.getLevel() == 1) {
                choiceItem.setPositionCounter(new AtomicInteger(0));
            } else {
                choiceItem.setPositionCounter(parentItem.getPositionCounter());
            }
        }

        // -1 marks a missing value, so 0 is still accepted as a real duration.
        float duration = (float) JsonParser.getDouble(jsonObject, NativeStrings.decode(""), -1, false, context);
        if (duration >= 0f) {
            choiceItem.setDuration(duration);
        }

        float nextDuration = (float) JsonParser.getDouble(jsonObject, NativeStrings.decode(""), -1, false, context);
        if (nextDuration >= 0f) {
            choiceItem.setNextDuration(nextDuration);
        }

        // Example: with neither value sent, a parent duration of 12 gives duration 12; a parent
        // duration of 0 gives nextDuration 50 instead.
        if (duration < 0f && nextDuration < 0f) { //если и длительность и следующая длительность не пришли
            if (parentItem.getDuration() != 0) {
                choiceItem.setDuration(parentItem.getDuration()); //Берем у родителя
            } else {
                choiceItem.setNextDuration(50f); //по умолчанию 50
            }
        }

        // Overrides the name set earlier whenever the parent has one, so a chain of nested choice
        // items keeps the name of the item nearest the root that had one.
        if (!TextUtils.isEmpty(parentItem.getSectionName())) {
            choiceItem.setSectionName(parentItem.getSectionName());
        } else {
            choiceItem.setSectionName(section.getName());
        }

        // статы
        for (Stat2 stat : StatsParser.parseStats(jsonObject, context)) {
            // The item's own stats are added first and simple stats go to their own list.
            choiceItem.addStat(stat);
        }
        for (Stat2 stat : StatsParser.parseSimpleStats(jsonObject, context)) {
            choiceItem.addSimpleStat(stat);
        }
        // The parent's stats are added after the item's own.
        for (Stat2 parentStat : parentItem.getStats()) {
            choiceItem.addStat(parentStat);
        }
        // Inherited stats are copied only from the parent's inherited list, not from its regular
        // stats.
        for (Stat2 parentStat : parentItem.getInheritedStats()) {
            choiceItem.addInheritedStat(parentStat);
        }
        // Linking to a parent or section is left to parseBanners.
        return choiceItem;
    }
}
