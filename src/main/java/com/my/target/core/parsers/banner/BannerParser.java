/*
 * Turns one banner JSON object into a Banner model for a given section, or returns null when the
 * object cannot be used. parseBanner checks the id and type, rejects ids the section already
 * holds, and builds the model through BannerFactory. It fills shared fields through
 * parseCommonParams, takes the first matching branch by banner class, section type or service id,
 * and then attaches statistics through parseStats. The branches hand work to fillImages,
 * parseCards, fillVideoBanner and fillVideoParams, which signal a bad object by returning false.
 * Rejections are reported through ParserLog.sendTrackingRequest or ErrorReporter, and the static
 * ParserLog.ParserLogState fields carry the current stage, request id and class name into those
 * reports.
 */
package com.my.target.core.parsers.banner;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.my.target.core.models.banners.Banner;
import com.my.target.core.models.banners.BannerData;
import com.my.target.core.models.banners.BaseBanner;
import com.my.target.core.models.banners.CardBanner;
import com.my.target.core.models.banners.CardItem;
import com.my.target.core.models.banners.Companion;
import com.my.target.core.models.banners.CompanionBanner;
import com.my.target.core.models.banners.GridBanner;
import com.my.target.core.models.banners.ImageBanner;
import com.my.target.core.models.banners.NativeBanner;
import com.my.target.core.models.banners.RatedBanner;
import com.my.target.core.models.banners.VideoBanner;
import com.my.target.core.models.BannerTag;
import com.my.target.core.models.ClickArea;
import com.my.target.core.models.SectionBannerData;
import com.my.target.core.models.SectionItem;
import com.my.target.core.models.sections.BannerDataSection;
import com.my.target.core.models.sections.BannerSection;
import com.my.target.core.models.sections.ContentSection;
import com.my.target.core.models.sections.ImageSection;
import com.my.target.core.models.sections.Section2;
import com.my.target.core.models.sections.SectionLayout;
import com.my.target.core.models.stats.Stat;
import com.my.target.core.async.ErrorReporter;
import com.my.target.core.Logger;
import com.my.target.core.factories.BannerFactory;
import com.my.target.core.parsers.ParserLog;
import com.my.target.core.utils.UrlUtils;
import com.my.target.core.utils.ViewUtils;
import com.my.target.nativeads.models.ImageData;
import com.my.target.nativeads.models.VideoData;

import app.delegate.NativeStrings;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stateless holder of static parsing routines. Its only state lives outside it, in the static
 * ParserLog.ParserLogState fields, which every parse shares and overwrites as it moves from stage
 * to stage.
 */
public class BannerParser {

    /**
     * Builds one banner from json for the given section and returns it, or returns null when the
     * id or type is empty, the id is already in the section, the factory knows no such type, or a
     * type-specific check fails. serviceId is consulted only when no class-based branch matched.
     * The context is passed down to every JsonParser call and report, and is used directly for the
     * installed-app check on native banners.
     */
    @Nullable
    public static Banner parseBanner(@NonNull JSONObject json, @NonNull Section2 section, @NonNull String serviceId, @NonNull Context context) {
        // The log state is set before anything else is read, so that any report raised during this
        // parse, including those from the helpers, carries this request's id and this class name.
        ParserLog.ParserLogState.stage = NativeStrings.decode("");
        // optString returns an empty string rather than null for a missing key, so the request id
        // built on the next line is never the text "null" from a null value.
        String requestID = json.optString(NativeStrings.decode(""));
        ParserLog.ParserLogState.requestId = new StringBuilder(NativeStrings.decode("")).append(requestID).append(NativeStrings.decode("")).toString();
        // ErrorReporter instances created in parseCommonParams and parseCards copy this value
        // through setClassName, so it must be set before those helpers run.
        ParserLog.ParserLogState.className = BannerParser.class.getName();
        // The id is read first from one key with the flag argument false; the lookup below, with
        // the flag true, is tried only when this one yields an empty string.
        String bannerId = JsonParser.getString(json,
                                          NativeStrings.decode(""),
                                          NativeStrings.decode(""),
                                          false,
                                          context);
        if (TextUtils.isEmpty(bannerId))
            bannerId = JsonParser.getString(json,
                                       NativeStrings.decode(""),
                                       NativeStrings.decode(""),
                                       true,
                                       context);

        // The type is read with the flag argument true; it selects the model class in
        // BannerFactory and several checks further down.
        String bannerType = JsonParser.getString(json,
                                        NativeStrings.decode(""),
                                        NativeStrings.decode(""),
                                        true,
                                        context);
        // The type is checked before the id. Either check failing returns null without a tracking
        // request, unlike the factory failure below.
        if (TextUtils.isEmpty(bannerType)) return null;

        if (TextUtils.isEmpty(bannerId)) return null;

        // An id the section already holds is dropped without a report, so when a response repeats
        // an id, the first banner parsed with that id is the one that stays.
        Banner test = section.getBanner(bannerId);
        if (test != null) return null;

        // The factory may return null for a type it does not know. The section name is passed so
        // that the created model records which section it belongs to.
        final Banner newBanner = BannerFactory.createBanner(bannerId, bannerType, section.getName());

        // The report text joins the type, the id and the section name, so a failed creation can be
        // traced to the exact entry that caused it.
        if (newBanner == null) {
            ParserLog.sendTrackingRequest(new StringBuilder(NativeStrings.decode("")).append(bannerType).append(NativeStrings.decode(""))
                    .append(bannerId).append(NativeStrings.decode("")).append(section.getName()).append(NativeStrings.decode("")).toString(),
                        NativeStrings.decode(""),
                        context);
            return null;
        }

        // Kept in a local variable because parseCommonParams later sets the bundle id again from
        // jsonObject. The installed-app check in the native branch uses this first value.
        final String bundleId = JsonParser.getString(json,
                                              NativeStrings.decode(""),
                                              NativeStrings.decode(""),
                                              false,
                                              context);

        newBanner.setBundleId(bundleId);

        // Only for one banner type, the object must carry a particular key; without it the banner
        // is reported and dropped before any common fields are parsed.
        if (NativeStrings.decode("").equals(newBanner.getType())) {
            if (!json.has(NativeStrings.decode(""))) {
                ParserLog.sendTrackingRequest(NativeStrings.decode(""),
                        NativeStrings.decode(""),
                        context);
                return null;
            } else {
                // On API level 19 and above the value under that key is passed through
                // UrlUtils.normalizeUrl. On older levels the key only has to be present and its
                // value is left as it came.
                if (ViewUtils.isSdkAtLeast(19)) {
                    String link = JsonParser.getString(json,
                                                                    NativeStrings.decode(""),
                                                                    NativeStrings.decode(""),
                                                                    false,
                                                                    context);
                    try {
                        // The rewritten value is stored back into json, so every later read of
                        // that key, in this method and in the helpers it calls, sees the
                        // normalized form. Any exception from the normalizer or from put is
                        // reported and ends the parse with null.
                        String converted = UrlUtils.normalizeUrl(link);
                        json.remove(NativeStrings.decode(""));
                        json.put(NativeStrings.decode(""), converted);
                    } catch (Exception ex) {
                        ParserLog.sendTrackingRequest(NativeStrings.decode(""),
                                NativeStrings.decode(""),
                                context);
                        return null;
                    }
                }
            }
        }

        // Common fields must be set before the branches run: the BannerData branch tests the
        // timeout set here, and parseCards falls back to the click area, CTA text and navigation
        // type that this call stores on the banner.
        parseCommonParams(newBanner, json, section, context);

        // The else-if chain takes only the first branch that matches. A BannerData outside a
        // ContentSection does not stop here and is tested against the later branches, ending with
        // the service-id checks.
        if (newBanner instanceof BannerData && section instanceof ContentSection) {
            final ContentSection contentSection = (ContentSection) section;
            BannerData bannerData = (BannerData) newBanner;

            final String adFormat = newBanner.getType();

            // One ad format is refused when the content section's settings report one specific
            // format; the pair is reported and the banner is dropped.
            if (NativeStrings.decode("").equals(adFormat)
                    && NativeStrings.decode("").equals(contentSection.getSettings().getFormat())) {
                ParserLog.sendTrackingRequest(NativeStrings.decode(""),
                                  NativeStrings.decode(""),
                                  context);
                return null;
            }

            // The stage is reset here because parseCommonParams, which ran just before, left its
            // own stage in the shared log state.
            ParserLog.ParserLogState.stage = NativeStrings.decode("");

            // The text fields below all use the flag argument false with a decoded default, so a
            // missing title, description, disclaimer, category or subcategory does not reject the
            // banner.
            String txt = JsonParser.getString(json,
                                                             NativeStrings.decode(""),
                                                             NativeStrings.decode(""),
                                                             false,
                                                             context);
            bannerData.setTitle(txt);

            txt = JsonParser.getString(json,
                                                          NativeStrings.decode(""),
                                                          NativeStrings.decode(""),
                                                          false,
                                                          context);
            bannerData.setDescription(txt);

            txt = JsonParser.getString(json,
                                                            NativeStrings.decode(""),
                                                            NativeStrings.decode(""),
                                                            false,
                                                            context);
            bannerData.setDisclaimer(txt);

            // A missing auto-play value falls back to 0 through the third argument and is stored
            // as an int, not a boolean.
            int autoPlay = JsonParser.getInt(json,
                                                              NativeStrings.decode(""),
                                                              0,
                                                              false,
                                                              context);
            bannerData.setAutoPlay(autoPlay);

            txt = JsonParser.getString(json,
                                                              NativeStrings.decode(""),
                                                              NativeStrings.decode(""),
                                                              false,
                                                              context);
            bannerData.setCategory(txt);

            txt = JsonParser.getString(json,
                                                                  NativeStrings.decode(""),
                                                                  NativeStrings.decode(""),
                                                                  false,
                                                                  context);
            bannerData.setSubCategory(txt);

            // getImageDataWithSize takes three keys, the image key followed by two size keys, and
            // returns an ImageData or null; null is stored as it is.
            ImageData image = JsonParser.getImageDataWithSize(json,
                                                              NativeStrings.decode(""),
                                                              NativeStrings.decode(""),
                                                              NativeStrings.decode(""),
                                                              context);
            bannerData.setImage(image);


            // parseData reads the nested data object under its key and the result replaces
            // whatever data the banner held.
            bannerData.setData(JsonParser.parseData(json, NativeStrings.decode(""), context));

            image = JsonParser.getImageDataWithSize(json,
                                                               NativeStrings.decode(""),
                                                               NativeStrings.decode(""),
                                                               NativeStrings.decode(""),
                                                               context);
            // The icon and the background reuse the same local variable but are read from their
            // own key triples, so each setter receives only its own lookup.
            bannerData.setIcon(image);

            image = JsonParser.getImageDataWithSize(json,
                                                               NativeStrings.decode(""),
                                                               NativeStrings.decode(""),
                                                               NativeStrings.decode(""),
                                                               context);
            bannerData.setBackground(image);

            // parseCommonParams stored the JSON timeout with a default of 0. Any value of 0 or
            // less is replaced by the section's timeout; for example, a missing timeout gives 0
            // and the banner takes the ContentSection timeout, while a timeout of 15 is kept.
            int timeout = bannerData.getTimeout();
            if (timeout <= 0) {
                bannerData.setTimeout(contentSection.getTimeout());
            }

            // For one banner type, content is checked only after all the fields above are set; if
            // it is still null the banner is reported and dropped.
            if (NativeStrings.decode("").equals(newBanner.getType()) && bannerData.getContent() == null) {
                ParserLog.sendTrackingRequest(NativeStrings.decode(""),
                        NativeStrings.decode(""),
                        context);
                return null;
            }

        } else if (newBanner instanceof NativeBanner) {
            // Native banners are handled whatever the section type, because this branch tests only
            // the banner class.
            ParserLog.ParserLogState.stage = NativeStrings.decode("");

            NativeBanner nativeBanner = (NativeBanner) newBanner;

            // Every boolean flag in this branch defaults to false when getBoolean finds no value.
            boolean flag = JsonParser.getBoolean(json,
                                                           NativeStrings.decode(""),
                                                           false);
            nativeBanner.setMain(flag);

            flag = JsonParser.getBoolean(json, NativeStrings.decode(""), false);
            nativeBanner.setBanner(flag);

            String txt = JsonParser.getString(json,
                                                           NativeStrings.decode(""),
                                                           NativeStrings.decode(""),
                                                           false,
                                                           context);
            nativeBanner.setCategory(txt);

            flag = JsonParser.getBoolean(json,
                                                          NativeStrings.decode(""),
                                                          false);
            nativeBanner.setSubItem(flag);

            ImageData imageData = JsonParser.getImageData(json,
                                                  NativeStrings.decode(""),
                                                  context);
            nativeBanner.setIcon(imageData);

            flag = JsonParser.getBoolean(json,
                                                            NativeStrings.decode(""),
                                                            false);
            nativeBanner.setRequireCategoryHighlight(flag);

            flag = JsonParser.getBoolean(json,
            NativeStrings.decode(""),
                                false);
            nativeBanner.setHasNotification(flag);

            // Coins and votes are ints defaulting to 0; the local names do not reflect what they
            // hold.
            int y = JsonParser.getInt(json,
                                                              NativeStrings.decode(""),
                                                              0,
                                                              false,
                                                              context);
            nativeBanner.setCoins(y);

            int hei = JsonParser.getInt(json,
                                                              NativeStrings.decode(""),
                                                              0,
                                                              false,
                                                              context);
            nativeBanner.setVotes(hei);

            // parseData fills the native banner's data from a nested key, the same call the other
            // branches make on their own banner types.
            nativeBanner.setData(JsonParser.parseData(json, NativeStrings.decode(""), context));

            flag = JsonParser.getBoolean(json,
                                                                   NativeStrings.decode(""),
                                                                   false);
            nativeBanner.setRequireWifi(flag);

            txt = JsonParser.getString(json,
                                                                  NativeStrings.decode(""),
                                                                  NativeStrings.decode(""),
                                                                  false,
                                                                  context);
            nativeBanner.setTitle(txt);

            txt = JsonParser.getString(json,
                                                               NativeStrings.decode(""),
                                                               NativeStrings.decode(""),
                                                               false,
                                                               context);
            nativeBanner.setDescription(txt);

            txt = JsonParser.getString(json,
                                                             NativeStrings.decode(""),
                                                             NativeStrings.decode(""),
                                                             false,
                                                             context);
            nativeBanner.setBubbleId(txt);

            txt = JsonParser.getString(json,
                                                             NativeStrings.decode(""),
                                                             NativeStrings.decode(""),
                                                             false,
                                                             context);
            nativeBanner.setPaidType(txt);

            txt = JsonParser.getString(json,
                                                                   NativeStrings.decode(""),
                                                                   NativeStrings.decode(""),
                                                                   false,
                                                                   context);
            nativeBanner.setLabelText(txt);

            boolean bool = JsonParser.getBoolean(json,
                                                                   NativeStrings.decode(""),
                                                                   false);
            nativeBanner.setHighlighted(bool);

            // The position defaults to 0 and is stored as it is, with no range check.
            int toInt = JsonParser.getInt(json,
                                                                 NativeStrings.decode(""),
                                                                 0,
                                                                 false,
                                                                 context);
            nativeBanner.setPosition(toInt);

            imageData = JsonParser.getImageData(json,
                                                      NativeStrings.decode(""),
                                                      context);
            nativeBanner.setCoinsIcon(imageData);

            // getColor returns the third argument when it finds no color, so these hexadecimal
            // ARGB constants are the fallback colours for the coins background and coins text.
            toInt = JsonParser.getColor(json,
                                                              NativeStrings.decode(""),
                                                              0xFFF7921E,
                                                              context);
            nativeBanner.setCoinsBgColor(toInt);

            toInt = JsonParser.getColor(json,
                    NativeStrings.decode(""),
                                                              0xffffffff,
                                                              context);
            nativeBanner.setCoinsTextColor(toInt);

            // The label icon, like the coins icon above, may be null; no fallback is applied to
            // either.
            imageData = JsonParser.getImageData(json,
                                                      NativeStrings.decode(""),
                                                      context);
            nativeBanner.setLabelIcon(imageData);

            // The section name stands in for a type test: a section with this name must be a
            // BannerSection, or the cast below throws ClassCastException.
            final Section2 banSection = section;
            if (NativeStrings.decode("").equals(banSection.getName())) {
                BannerSection bannerSection = (BannerSection) banSection;

                // The section's main, secondary and extra icons are each wrapped in a new
                // ImageData for this banner instead of being read from json.
                nativeBanner.setMainIcon(new ImageData(bannerSection.getMainIcon()));
                nativeBanner.setSecondaryIcon(new ImageData(bannerSection.getSecondaryIcon()));
                nativeBanner.setExtraIcon(new ImageData(bannerSection.getExtraIcon()));

                // The status icon is looked up by the banner's status and is set only when the
                // section has an item for that status and the item has an image.
                SectionItem sectionItemGroup = bannerSection.getItemForStatus(nativeBanner.getStatus());
                if (sectionItemGroup != null && sectionItemGroup.getImage() != null) {
                    nativeBanner.setStatusIcon(new ImageData(sectionItemGroup.getImage()));
                }

                // The highlight icon is copied only for banners that report item highlighting and
                // only when the section defines one.
                if (nativeBanner.isItemHighlight() && bannerSection.getHighlightIcon() != null) {
                    nativeBanner.setHighlightIcon(new ImageData(bannerSection.getHighlightIcon()));
                }
            }

            // The installed-app check runs only when a bundle id was read, so banners without one
            // keep the model's default value for setAppInstalled.
            if (!TextUtils.isEmpty(bundleId)) {
                PackageManager packageManager = context.getPackageManager();
                // getLaunchIntentForPackage returns null when the package is missing or has no
                // launcher activity; in both cases list stays null and appInstalled becomes false.
                Intent launchIntent = packageManager.getLaunchIntentForPackage(bundleId);
                List<ResolveInfo> list = launchIntent != null ?
                        packageManager.queryIntentActivities(launchIntent, PackageManager.MATCH_DEFAULT_ONLY) : null;
                boolean appInstalled = list != null && !list.isEmpty();
                newBanner.setAppInstalled(appInstalled);
            }
        } else if (newBanner instanceof ImageBanner) {
            // fillImages sets the main image and the portrait and landscape lists; the check below
            // then rejects the banner when neither list holds an image.
            fillImages(newBanner, json, section, context);

            ImageBanner imageBanner = (ImageBanner) newBanner;
            List<ImageData> orientPortrait = imageBanner.getPortraitImages();
            List<ImageData> orientLandscape = imageBanner.getLandscapeImages();
            // Both orientation lists must be empty or unset for rejection; for example, no
            // portrait list plus one landscape image keeps the banner, while two empty lists
            // report it and return null.
            if ((orientPortrait == null || orientPortrait.isEmpty()) &&
                    ((orientLandscape == null || orientLandscape.isEmpty()))) {
                ParserLog.sendTrackingRequest(NativeStrings.decode(""), NativeStrings.decode(""), context);
                return null;
            }

        } else if (newBanner instanceof CardBanner && NativeStrings.decode("").equals(section.getName())) {
            // This branch also needs the section name to match. parseCards accepts this banner as
            // a GridBanner, so a CardBanner in any other section falls through to the later class
            // tests, such as the GridBanner branch.
            ParserLog.ParserLogState.stage = NativeStrings.decode("");

            CardBanner cardBanner = (CardBanner) newBanner;

            // Title, description, disclaimer, category, subcategory and label are optional strings
            // with decoded defaults, as in the other branches.
            String str = JsonParser.getString(json,
                                                        NativeStrings.decode(""),
                                                        NativeStrings.decode(""),
                                                        false,
                                                        context);
            cardBanner.setTitle(str);

            str = JsonParser.getString(json,
                                                         NativeStrings.decode(""),
                                                         NativeStrings.decode(""),
                                                         false,
                                                         context);
            cardBanner.setDescription(str);

            str = JsonParser.getString(json,
                                                           NativeStrings.decode(""),
                                                           NativeStrings.decode(""),
                                                           false,
                                                           context);
            cardBanner.setDisclaimer(str);

            // Votes are read as an int defaulting to 0, as in the native and grid branches.
            int tInt = JsonParser.getInt(json,
                                                            NativeStrings.decode(""),
                                                            0,
                                                            false,
                                                            context);
            cardBanner.setVotes(tInt);

            str = JsonParser.getString(json,
                                                         NativeStrings.decode(""),
                                                         NativeStrings.decode(""),
                                                         false,
                                                         context);
            cardBanner.setCategory(str);

            cardBanner.setData(JsonParser.parseData(json,
                                                  NativeStrings.decode(""),
                                                  context));

            str = JsonParser.getString(json,
                                                           NativeStrings.decode(""),
                                                           NativeStrings.decode(""),
                                                           false,
                                                           context);
            cardBanner.setSubCategory(str);

            str = JsonParser.getString(json,
                                                             NativeStrings.decode(""),
                                                             NativeStrings.decode(""),
                                                             false,
                                                             context);
            cardBanner.setLabel(str);

            // The icon and the main image are each read with a key plus two size keys; either may
            // be null and is stored without a fallback.
            ImageData image = JsonParser.getImageDataWithSize(json,
                                                           NativeStrings.decode(""),
                                                           NativeStrings.decode(""),
                                                           NativeStrings.decode(""),
                                                           context);
            cardBanner.setIcon(image);

            image = JsonParser.getImageDataWithSize(json,
                                                           NativeStrings.decode(""),
                                                           NativeStrings.decode(""),
                                                           NativeStrings.decode(""),
                                                           context);
            cardBanner.setImage(image);
            // This read replaces the final link that parseCommonParams stored, so for card banners
            // the value under this key wins.
            str = JsonParser.getString(json,
                                        NativeStrings.decode(""),
                                        NativeStrings.decode(""),
                                        false,
                                        context);
            cardBanner.setFinalLink(str);

            // Label and button colours each fall back to the hexadecimal ARGB constant passed as
            // the third argument when the JSON holds no usable colour.
            int color = JsonParser.getColor(json,
                    NativeStrings.decode(""),
                                                          0xffff6666,
                                                          context);
            cardBanner.setLabelColor(color);

            color = JsonParser.getColor(json,
                                                         NativeStrings.decode(""),
                    0xFF00ABF2,
                                                         context);
            cardBanner.setButtonColor(color);

            color = JsonParser.getColor(json,
                                                          NativeStrings.decode(""),
                                                          0xFF0076A9,
                                                          context);
            cardBanner.setButtonPressedColor(color);

            color = JsonParser.getColor(json,
                                                     NativeStrings.decode(""),
                                                     0xFFFFFFFF,
                                                     context);
            cardBanner.setButtonTextColor(color);


            // The CardBanner branch assumes that the section with the matched name is an
            // ImageSection; any other section type makes this cast throw.
            final ImageSection imageSection = (ImageSection) section;
            // The card style and the close delay default to the section's values, so the JSON can
            // override them per banner; the delay is read as a double and stored as a float.
            int style = JsonParser.getInt(json,
                                                          NativeStrings.decode(""),
                                                          imageSection.getCardStyle(),
                                                          false,
                                                          context);
            cardBanner.setCardStyle(style);

            double num = JsonParser.getDouble(json,
                                                            NativeStrings.decode(""),
                                                            imageSection.getAllowCloseDelay(),
                                                            false,
                                                            context);
            cardBanner.setAllowCloseDelay((float) num);

            // Each icon lookup falls back to the section's matching icon when getImageData returns
            // null; for example, a banner with no play icon key gets imageSection.getPlayIcon().
            image = JsonParser.getImageData(json,
                                               NativeStrings.decode(""),
                                               context);
            if (image == null) {
                image = imageSection.getDefaultIcon();
            }
            cardBanner.setDefaultIcon(image);

            image = JsonParser.getImageData(json,
                                                         NativeStrings.decode(""),
                                                         context);
            if (image == null) {
                image = imageSection.getPlayIcon();
            }
            cardBanner.setPlayIcon(image);

            image = JsonParser.getImageData(json,
                                                                NativeStrings.decode(""),
                                                                context);
            if (image == null) {
                image = imageSection.getStoreIcon();
            }
            cardBanner.setStoreIcon(image);

            // Card settings come only from the section; there is no JSON key for them in this
            // branch.
            cardBanner.setCardSettings(imageSection.getCardSettings());

            // Cards are parsed after all banner fields are set, because each card falls back to
            // this banner's click area, CTA text, domain, rating and navigation type.
            parseCards(json, section, cardBanner, context);

            // The video fallback is tried only when no card survived parseCards; a banner with at
            // least one valid card never gets a video.
            if (cardBanner.getCards().isEmpty()) {
                JSONObject videoObject =
                        JsonParser.getJsonObject(json,
                                    NativeStrings.decode(""),
                                    false,
                                    context);
                // The nested video object is used only on API level 14 or higher; otherwise, or
                // without the object, the banner is returned with no cards and no video.
                if (ViewUtils.isSdkAtLeast(14) && videoObject != null) {
                    // The video banner reuses the outer banner's id and gets a fixed type and
                    // section name from decoded constants rather than from json.
                    Banner banner = BannerFactory.createBanner(newBanner.getId(),
                                                     NativeStrings.decode(""),
                                                     NativeStrings.decode(""));
                    // The instanceof test keeps the cast inside fillVideoBanner from failing if
                    // the factory returns another class or null for that type.
                    if (banner instanceof VideoBanner) {
                        // The video object goes through the same common-field parsing as a
                        // top-level banner, with the enclosing section providing the defaults.
                        parseCommonParams(banner, videoObject, section, context);
                        // Stats are parsed and the video attached only when fillVideoBanner
                        // succeeds; on failure the video is dropped but the card banner is still
                        // returned.
                        if (fillVideoBanner(banner, videoObject, section, context)) {
                            parseStats(banner, videoObject, context);
                            cardBanner.setVideoBanner((VideoBanner) banner);
                        }
                    }
                }
            }
        } else if (newBanner instanceof RatedBanner) {
            // The rated branch casts the section to ImageSection without checking, so rated
            // banners must come from an ImageSection.
            RatedBanner ratedBanner = (RatedBanner) newBanner;
            ImageSection imageSection = (ImageSection) section;

            // The close delay defaults to the section's value and is narrowed from double to
            // float.
            double num = JsonParser.getDouble(json,
                                                                 NativeStrings.decode(""),
                                                                 imageSection.getAllowCloseDelay(),
                                                                 false,
                                                                 context);
            ratedBanner.setAllowCloseDelay((float) num);

            String str;

            // As in the card branch, this read replaces the final link stored by
            // parseCommonParams.
            str = JsonParser.getString(json,
                                                         NativeStrings.decode(""),
                                                         NativeStrings.decode(""),
                                                         false,
                                                         context);
            newBanner.setFinalLink(str);

            // A missing default icon falls back to the section's default icon, which may itself be
            // null.
            ImageData image = JsonParser.getImageData(json,
                                                                  NativeStrings.decode(""),
                                                                  context);
            if (image == null) {
                image = imageSection.getDefaultIcon();
            }
            ratedBanner.setDefaultIcon(image);
        } else if (newBanner instanceof GridBanner) {
            // The grid branch casts nothing to a section type, so it works for any section; this
            // is where a CardBanner outside its named section can end up.
            ParserLog.ParserLogState.stage = NativeStrings.decode("");

            GridBanner gridBanner = (GridBanner) newBanner;

            // The grid fields mirror the card branch's text fields, without its colours, style,
            // delay and section icons.
            String str = JsonParser.getString(json,
                                                            NativeStrings.decode(""),
                                                            NativeStrings.decode(""),
                                                            false,
                                                            context);
            gridBanner.setTitle(str);

            str = JsonParser.getString(json,
                                                             NativeStrings.decode(""),
                                                             NativeStrings.decode(""),
                                                             false,
                                                             context);
            gridBanner.setDescription(str);

            str = JsonParser.getString(json,
                                                               NativeStrings.decode(""),
                                                               NativeStrings.decode(""),
                                                               false,
                                                               context);
            gridBanner.setDisclaimer(str);

            int tInt = JsonParser.getInt(json,
                                                                NativeStrings.decode(""),
                                                                0,
                                                                false,
                                                                context);
            gridBanner.setVotes(tInt);

            str = JsonParser.getString(json,
                                                             NativeStrings.decode(""),
                                                             NativeStrings.decode(""),
                                                             false,
                                                             context);
            gridBanner.setCategory(str);

            gridBanner.setData(JsonParser.parseData(json,
                                                      NativeStrings.decode(""),
                                                      context));

            str = JsonParser.getString(json,
                                                               NativeStrings.decode(""),
                                                               NativeStrings.decode(""),
                                                               false,
                                                               context);
            gridBanner.setSubCategory(str);

            str = JsonParser.getString(json,
                                                                 NativeStrings.decode(""),
                                                                 NativeStrings.decode(""),
                                                                 false,
                                                                 context);
            gridBanner.setLabel(str);

            // Icon and image use the key-plus-two-size-keys form and are stored even when null.
            ImageData image = JsonParser.getImageDataWithSize(json,
                                                               NativeStrings.decode(""),
                                                               NativeStrings.decode(""),
                                                               NativeStrings.decode(""),
                                                               context);
            gridBanner.setIcon(image);

            image = JsonParser.getImageDataWithSize(json,
                                                               NativeStrings.decode(""),
                                                               NativeStrings.decode(""),
                                                               NativeStrings.decode(""),
                                                               context);
            gridBanner.setImage(image);
            // This read replaces the final link stored by parseCommonParams.
            str = JsonParser.getString(json,
                                            NativeStrings.decode(""),
                                            NativeStrings.decode(""),
                                            false,
                                            context);
            gridBanner.setFinalLink(str);

            // parseCards appends to gridBanner.getCards(), which must already return a list that
            // can be added to, since isEmpty is called on it right after.
            parseCards(json, section, gridBanner, context);

            // Same video fallback as in the card branch: only with no surviving cards, API 14 or
            // higher, and a nested video object present.
            if (gridBanner.getCards().isEmpty()) {
                JSONObject videoObject =
                        JsonParser.getJsonObject(json,
                                NativeStrings.decode(""),
                                false,
                                context);
                if (ViewUtils.isSdkAtLeast(14) && videoObject != null) {
                    Banner banner = BannerFactory.createBanner(newBanner.getId(),
                                                     NativeStrings.decode(""),
                                                     NativeStrings.decode(""));
                    if (banner instanceof VideoBanner) {
                        parseCommonParams(banner, videoObject, section, context);
                        if (fillVideoBanner(banner, videoObject, section, context)) {
                            parseStats(banner, videoObject, context);
                            gridBanner.setVideoBanner((VideoBanner) banner);
                        }
                    }
                }
            }
        } else if (NativeStrings.decode("").equals(serviceId)) {
            // The service-id branches run only for banners that matched no class-based branch. For
            // the first service, two banner types must pass fillVideoBanner or the whole banner is
            // dropped.
            if (NativeStrings.decode("").equals(newBanner.getType()) ||
                    NativeStrings.decode("").equals(newBanner.getType())) {
                if (!fillVideoBanner(newBanner, json, section, context)) return null;
            }
        } else if (NativeStrings.decode("").equals(serviceId)) {
            // For the second service, two banner types go through fillVideoParams instead; other
            // types of either service keep only their common fields and stats.
            if (NativeStrings.decode("").equals(newBanner.getType()) ||
                    NativeStrings.decode("").equals(newBanner.getType())) {
                if (!fillVideoParams(newBanner, json, section, context)) return null;
            }
        }

        // Stats are parsed for every banner that reaches this point, after any branch-specific
        // rejection has already returned null.
        parseStats(newBanner, json, context);

        return newBanner;
    }

    /**
     * Fills duration, point, flags, companions and tag of a banner that must be a CompanionBanner,
     * reading from videoObject. Returns false when the duration or the tag list fails its check;
     * companions that fail their checks are skipped without failing the call.
     */
    private static boolean fillVideoParams(@NonNull Banner newBanner, @NonNull JSONObject videoObject, @NonNull Section2 section, @NonNull Context context) {
        ParserLog.ParserLogState.stage = NativeStrings.decode("");

        // The cast is unchecked, so callers must pass only types that the factory builds as
        // CompanionBanner.
        CompanionBanner companionBanner = (CompanionBanner) newBanner;

        // One type skips the duration; for every other type a duration is read with the flag
        // argument true.
        if (!NativeStrings.decode("").equals(newBanner.getType())) {
            float duration = (float) JsonParser.getDouble(videoObject,
                                                                 NativeStrings.decode(""),
                                                                 0.0,
                                                                 true,
                                                                 context);
            // The negated comparison also rejects NaN; for example, 0, -2 or NaN return false,
            // while 12.5 is stored.
            if (!(duration > 0.0f)) return false;
            companionBanner.setDuration(duration);
        }

        double num;

        // -1 marks a missing point, so 0 counts as a real value; the same rule applies to the
        // percentage read below.
        num = JsonParser.getDouble(videoObject,
                                                      NativeStrings.decode(""),
                                                      -1.0f,
                                                      false,
                                                      context);
        float w = (float) num;
        if (w >= 0.0f) {
            companionBanner.setPoint(w);
        }

        num = JsonParser.getDouble(videoObject,
                                                       NativeStrings.decode(""),
                                                       -1.0f,
                                                       false,
                                                       context);
        float h = (float) num;
        if (h >= 0.0f) {
            companionBanner.setPointPercent(h);
        }

        // When neither point nor percentage was given, the percentage becomes 50; for example,
        // point absent and percentage absent gives 50, while point 5 alone leaves the percentage
        // unset.
        if (w < 0.0f && h < 0.0f) {
            companionBanner.setPointPercent(50.0f);
        }

        String txt;
        txt = JsonParser.getString(videoObject, NativeStrings.decode(""), NativeStrings.decode(""), false, context);
        companionBanner.setDescription(txt);

        boolean bool;

        // Close, pause and seek all default to false here, while fillVideoBanner defaults pause to
        // true.
        bool = JsonParser.getBoolean(videoObject, NativeStrings.decode(""), false);
        companionBanner.setAllowClose(bool);

        bool = JsonParser.getBoolean(videoObject, NativeStrings.decode(""), false);
        companionBanner.setAllowPause(bool);

        bool = JsonParser.getBoolean(videoObject, NativeStrings.decode(""), false);
        companionBanner.setAllowSeek(bool);

        // A missing companions array skips the whole block and leaves the banner's companions as
        // they were.
        JSONArray arr = JsonParser.getJsonArray(videoObject, NativeStrings.decode(""));

        if (arr != null) {
            int len = arr.length();
            final ArrayList<Companion> companions = new ArrayList<Companion>();
            // Entries that are not objects are skipped; each valid entry is checked for width,
            // height and id before anything else is parsed.
            for (int i = 0; i < len; i++) {
                JSONObject obj = JsonParser.getJsonObjectAt(i, arr,
                                                      NativeStrings.decode(""),
                                                      context);
                if (obj == null) continue;

                // Width and height are read with the flag argument true and default to -1, so a
                // missing value fails the test below while 0 passes it.
                int videoWidth = JsonParser.getInt(obj,
                                                           NativeStrings.decode(""),
                                                           -1,
                                                           true,
                                                           context);
                int videoHeight = JsonParser.getInt(obj,
                                                       NativeStrings.decode(""),
                                                       -1,
                                                       true,
                                                       context);
                String txt1 = JsonParser.getString(obj,
                                                                 NativeStrings.decode(""),
                                                                 NativeStrings.decode(""),
                                                                 true,
                                                                 context);

                Companion companion = null;

                // A companion is built only when width and height are 0 or more and the id is
                // non-empty; for example, width 300, height -1 skips the entry.
                if (videoWidth >= 0 && videoHeight >= 0 && !TextUtils.isEmpty(txt1)) {
                    // The factory builds the companion from the id alone, then parseCommonParams
                    // gives it its own links, timeout, CTA text and click area taken from the
                    // companion object.
                    companion = BannerFactory.createImageBanner(txt1);
                    parseCommonParams(companion, obj, section, context);
                    // The static, iframe and HTML resources and the API framework are stored as
                    // read, each possibly at its decoded default; none is checked for presence.
                    txt = JsonParser.getString(obj,
                                                                 NativeStrings.decode(""),
                                                                 NativeStrings.decode(""),
                                                                 false,
                                                                 context);
                    companion.setStaticResource(txt);

                    txt = JsonParser.getString(obj,
                                                                       NativeStrings.decode(""),
                                                                       NativeStrings.decode(""),
                                                                       false,
                                                                       context);
                    companion.setIframeResource(txt);

                    txt = JsonParser.getString(obj,
                                                      NativeStrings.decode(""),
                                                      NativeStrings.decode(""),
                                                      false,
                                                      context);
                    companion.setHtmlResource(txt);

                    txt = JsonParser.getString(obj,
                                                                  NativeStrings.decode(""),
                                                                  NativeStrings.decode(""),
                                                                  false,
                                                                  context);
                    companion.setApiFramework(txt);

                    txt = JsonParser.getString(obj,
                                                            NativeStrings.decode(""),
                                                            NativeStrings.decode(""),
                                                            false,
                                                            context);
                    companion.setAdSlotID(txt);

                    txt = JsonParser.getString(obj,
                                                             NativeStrings.decode(""),
                                                             NativeStrings.decode(""),
                                                             false,
                                                             context);
                    companion.setRequired(txt);

                    // Asset and expanded sizes default to 0 and are stored without range checks,
                    // separately from the width and height tested above.
                    final int w2 = JsonParser.getInt(obj,
                                                           NativeStrings.decode(""),
                                                           0,
                                                           false,
                                                           context);
                    companion.setAssetWidth(w2);

                    final int h2 = JsonParser.getInt(obj,
                                                          NativeStrings.decode(""),
                                                          0,
                                                          false,
                                                          context);
                    companion.setAssetHeight(h2);

                    final int ew = JsonParser.getInt(obj,
                                                             NativeStrings.decode(""),
                                                             0,
                                                             false,
                                                             context);
                    companion.setExpandedWidth(ew);

                    final int eh = JsonParser.getInt(obj,
                                                             NativeStrings.decode(""),
                                                             0,
                                                             false,
                                                             context);
                    companion.setExpandedHeight(eh);
                } else {
                    continue;
                }

                if (companion != null) companions.add(companion);
            }

            // The list replaces the banner's companions only when at least one entry survived, so
            // an array of all-invalid entries leaves them untouched.
            if (!companions.isEmpty()) {
                companionBanner.setCompanions(companions);
            }
        }

        // For every type but one, at least one tag must be parsed or the call returns false, which
        // makes parseBanner return null.
        if (!NativeStrings.decode("").equals(newBanner.getType())) {
            ArrayList<BannerTag> tags = parseTags(videoObject,
                                                  NativeStrings.decode(""),
                                                  context);
            if (tags.isEmpty()) return false;
            // Only the first parsed tag is kept; any later tags in the array are discarded.
            companionBanner.setTag(tags.get(0));
        }
        return true;
    }

    /**
     * Reads an array of tag objects under key and returns the tags with non-empty names, each with
     * its mask. Never returns null: a missing array gives an empty list, and an empty array is
     * reported first.
     */
    @NonNull
    private static ArrayList<BannerTag> parseTags(@NonNull JSONObject heapJson, @NonNull String key, @NonNull Context context) {
        ParserLog.ParserLogState.stage = NativeStrings.decode("");

        ArrayList<BannerTag> list = new ArrayList<BannerTag>();

        // A missing array is not reported, while an empty one is; callers see an empty list in
        // both cases.
        JSONArray arr = JsonParser.getJsonArray(heapJson, key);
        if (arr == null) return list;

        int len = arr.length();
        if (len == 0) {
            ParserLog.sendTrackingRequest(NativeStrings.decode(""), NativeStrings.decode(""), context);
            return list;
        }

        // Entries that are not objects are skipped without a report; entries with an empty tag are
        // reported and skipped.
        for (int i = 0; i < len; i++) {
            JSONObject obj = JsonParser.getJsonObjectAt(i, arr, key, context);
            if (obj == null) continue;

            String tag = JsonParser.getString(obj,
                                               NativeStrings.decode(""),
                                               NativeStrings.decode(""),
                                               true,
                                               context);
            // on API levels below 12 a matching prefix loses its fifth character
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB_MR1 && tag.startsWith(NativeStrings.decode("")))
                tag = new StringBuilder(tag).deleteCharAt(4).toString();

            // The mask defaults to 0 and is stored on the tag without checks.
            int mask = JsonParser.getInt(obj,
                                                NativeStrings.decode(""),
                                                0,
                                                false,
                                                context);

            // The emptiness test runs after the API-level rewrite above, so it sees the adjusted
            // string.
            if (TextUtils.isEmpty(tag)) {
                ParserLog.sendTrackingRequest(NativeStrings.decode(""), NativeStrings.decode(""), context);
                continue;
            }

            BannerTag bannerTag = new BannerTag(tag);
            bannerTag.setMask(mask);
            list.add(bannerTag);
        }

        return list;
    }

    /**
     * Delegates to StatsParser and adds the result only when it holds at least one stat, so a
     * banner's existing stats are never touched by an empty parse.
     */
    private static void parseStats(@NonNull Banner newBanner, @NonNull JSONObject json, @NonNull Context context) {
        ArrayList<Stat> arrStats = StatsParser.parse(json, context);
        if (!arrStats.isEmpty()) {
            newBanner.addStats(arrStats);
        }
    }

    /**
     * Fills a banner that must be a VideoBanner from jsonObject, taking defaults from the section.
     * Returns false when the duration is missing or not positive, or when no valid video file is
     * found, for every type but one; the caller then drops the banner or, in the card and grid
     * fallbacks, the video.
     */
    private static boolean fillVideoBanner(@NonNull Banner newBanner, @NonNull JSONObject jsonObject, @NonNull Section2 section, @NonNull Context context) {
        ParserLog.ParserLogState.stage = NativeStrings.decode("");

        VideoBanner videoBanner = (VideoBanner) newBanner;


        // bannerData stays null for SectionLayout and for any other section type, which skips the
        // back-button and close-delay reads below.
        SectionBannerData bannerData = null;
        if (section instanceof BannerDataSection) {
            BannerDataSection dataSection = (BannerDataSection) section;
            bannerData = dataSection.getBannerData();
        } else if (section instanceof ImageSection) {
            ImageSection imageSection = (ImageSection) section;

            bannerData = imageSection.getBannerData();

            String text = JsonParser.getString(jsonObject,
                                                                 NativeStrings.decode(""),
                                                                 imageSection.getCloseActionText(),
                                                                 false,
                                                                 context);
            videoBanner.setCloseActionText(text);

            text = JsonParser.getString(jsonObject,
                                                          NativeStrings.decode(""),
                                                          imageSection.getReplayActionText(),
                                                          false,
                                                          context);
            videoBanner.setReplayActionText(text);

            boolean bool = JsonParser.getBoolean(jsonObject,
                                                            NativeStrings.decode(""),
                                                            imageSection.isAutoPlay());
            videoBanner.setAutoPlay(bool);

            bool = JsonParser.getBoolean(jsonObject,
                                                         NativeStrings.decode(""),
                                                         imageSection.isShowPlayerControls());
            videoBanner.setShowPlayerControls(bool);

            bool = JsonParser.getBoolean(jsonObject,
                                                          NativeStrings.decode(""),
                                                          imageSection.isAllowClose());
            videoBanner.setAllowClose(bool);

            // Auto-mute is taken from the section only; there is no JSON key for it in either
            // branch.
            bool = imageSection.isAutoMute();
            videoBanner.setAutoMute(bool);
        } else if (section instanceof SectionLayout) {
            SectionLayout imageSection = (SectionLayout) section;

            String text = JsonParser.getString(jsonObject,
                                                                 NativeStrings.decode(""),
                                                                 imageSection.getCloseActionText(),
                                                                 false,
                                                                 context);
            videoBanner.setCloseActionText(text);

            text = JsonParser.getString(jsonObject,
                                                          NativeStrings.decode(""),
                                                          imageSection.getReplayActionText(),
                                                          false,
                                                          context);
            videoBanner.setReplayActionText(text);

            boolean bool = JsonParser.getBoolean(jsonObject,
                                                         NativeStrings.decode(""),
                                                          imageSection.isAllowClose());
            videoBanner.setAllowClose(bool);

            bool = imageSection.isAutoMute();
            videoBanner.setAutoMute(bool);
        }

        // When bannerData exists, the back-button flag and the close delay default to its values
        // and may be overridden per banner.
        if (bannerData != null) {
            boolean allowBack = JsonParser.getBoolean(jsonObject,
                                                         NativeStrings.decode(""),
                                                         bannerData.isAllowBackButton());
            videoBanner.setAllowBackButton(allowBack);

            double num = JsonParser.getDouble(jsonObject,
                                                                 NativeStrings.decode(""),
                                                                 bannerData.getAllowCloseDelay(),
                                                                 false,
                                                                 context);
            videoBanner.setAllowCloseDelay((float) num);
        }


        // As in fillVideoParams, one type skips the duration; for the others, 0, negative or NaN
        // durations make the method return false.
        if (!NativeStrings.decode("").equals(newBanner.getType())) {
            float duration = (float) JsonParser.getDouble(jsonObject,
                                                                 NativeStrings.decode(""),
                                                                 0.0,
                                                                 true,
                                                                 context);
            if (!(duration > 0.0f)) return false;
            videoBanner.setDuration(duration);
        }

        // Pause and replay default to true here, unlike the false defaults in fillVideoParams.
        boolean bool = JsonParser.getBoolean(jsonObject,
                                                                     NativeStrings.decode(""),
                                                                     true);
        videoBanner.setAllowPause(bool);

        bool = JsonParser.getBoolean(jsonObject,
                                                                    NativeStrings.decode(""),
                                                                    true);
        videoBanner.setAllowReplay(bool);

        // -1 marks a missing point or percentage; with both missing, the percentage becomes 50, as
        // traced in fillVideoParams.
        double num = JsonParser.getDouble(jsonObject,
                                                      NativeStrings.decode(""),
                                                      -1.0f,
                                                      false,
                                                      context);
        float w = (float) num;
        if (w >= 0.0f) {
            videoBanner.setPoint(w);
        }

        num = JsonParser.getDouble(jsonObject,
                                                       NativeStrings.decode(""),
                                                       -1.0f,
                                                       false,
                                                       context);
        float h = (float) num;
        if (h >= 0.0f) {
            videoBanner.setPointPercent(h);
        }

        if (w < 0.0f && h < 0.0f) {
            videoBanner.setPointPercent(50.0f);
        }

        ImageData imageData;
        // The preview is stored only when found, so a missing preview keeps the model's existing
        // value instead of writing null.
        imageData = JsonParser.getImageDataWithSize(jsonObject,
                                                             NativeStrings.decode(""),
                                                             NativeStrings.decode(""),
                                                             NativeStrings.decode(""),
                                                             context);
        if (imageData != null) videoBanner.setPreview(imageData);

        // For every type but one, a list of playable video files must be built; the stage is reset
        // so reports from this loop name the video stage.
        if (!NativeStrings.decode("").equals(newBanner.getType())) {
            final String key = NativeStrings.decode("");
            ParserLog.ParserLogState.stage = NativeStrings.decode("");

            ArrayList<VideoData> list = new ArrayList<VideoData>();

            JSONArray arr = JsonParser.getJsonArray(jsonObject, key);
            if (arr != null) {
                int len = arr.length();
                // An empty array is reported, then the empty list below makes the method return
                // false, as a missing array does.
                if (len == 0) {
                    ParserLog.sendTrackingRequest(NativeStrings.decode(""), NativeStrings.decode(""), context);
                } else {
                    for (int i = 0; i < len; i++) {
                        JSONObject obj = JsonParser.getJsonObjectAt(i, arr, key, context);
                        if (obj == null) continue;

                        String url = JsonParser.getString(obj,
                                                           NativeStrings.decode(""),
                                                           NativeStrings.decode(""),
                                                           true,
                                                           context);
                        // on API levels below 12 a matching prefix loses its fifth character
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB_MR1 && url.startsWith(NativeStrings.decode("")))
                            url = new StringBuilder(url).deleteCharAt(4).toString();

                        // Width, height and bitrate default to 0; width and height must be
                        // positive below, while a bitrate of 0 is accepted.
                        int videoWidth = JsonParser.getInt(obj,
                                                                   NativeStrings.decode(""),
                                                                   0,
                                                                   false,
                                                                   context);
                        int videoHeight = JsonParser.getInt(obj,
                                                               NativeStrings.decode(""),
                                                                 0,
                                                                 false,
                                                                 context);
                        int bitrate = JsonParser.getInt(obj,
                                                                    NativeStrings.decode(""),
                                                                    0,
                                                                    false,
                                                                    context);

                        // An entry is kept only with a non-empty url and positive width and
                        // height; for example, 640 by 360 at bitrate 0 is kept, while 640 by 0 is
                        // reported with its url, sizes and bitrate.
                        if (!TextUtils.isEmpty(url) && videoWidth > 0 && videoHeight > 0) {
                            VideoData videoData = new VideoData(url);
                            videoData.setBitrate(bitrate);
                            videoData.setWidth(videoWidth);
                            videoData.setHeight(videoHeight);
                            list.add(videoData);
                        } else {
                            ParserLog.sendTrackingRequest(new StringBuilder(NativeStrings.decode("")).append(url).append(NativeStrings.decode("")).append(videoWidth)
                                    .append(NativeStrings.decode("")).append(videoHeight).append(NativeStrings.decode("")).append(bitrate).toString(),
                                              NativeStrings.decode(""),
                                              context);
                        }
                    }
                }
            }

            // No valid entry, whether from a missing array, an empty one or all-invalid entries,
            // fails the banner.
            if (list.isEmpty()) return false;

            videoBanner.setVideoData(list);
        }

        return true;
    }

    /**
     * Parses the cards array into CardItem objects appended to gridBanner.getCards(). A card is
     * added only after it passes the tracking-link and image checks; failing cards are reported
     * and skipped without failing the banner.
     */
    private static void parseCards(@NonNull JSONObject json, @NonNull Section2 section, @NonNull GridBanner gridBanner, @NonNull Context context) {
        final JSONArray cardsArray = JsonParser.getJsonArray(json, NativeStrings.decode(""));
        if (cardsArray != null) {
            int len = cardsArray.length();
            for (int i = 0; i < len; i++) {
                JSONObject cardObject = JsonParser.getJsonObjectAt(i, cardsArray,
                                                      NativeStrings.decode(""),
                                                      context);
                if (cardObject == null) continue;

                String txt;
                double num;

                // The card id comes from the card object; an empty id is not checked and still
                // creates a card.
                txt = JsonParser.getString(cardObject,
                                                                NativeStrings.decode(""),
                                                                NativeStrings.decode(""),
                                                                false,
                                                                context);
                CardItem cardItem = new CardItem(txt, NativeStrings.decode(""));


                // parseCommonParams sets the card's links and a click area from the section; the
                // lines below then replace that click area, so they must run after this call.
                parseCommonParams(cardItem, cardObject, section, context);

                // A card without its own click-area key inherits the banner's click area, not the
                // section's.
                final ClickArea defaultClickArea = gridBanner.getClickArea();

                if (!cardObject.has(NativeStrings.decode(""))) {
                    Logger.log( NativeStrings.decode("") + defaultClickArea);
                    cardItem.setClickArea(defaultClickArea);
                } else {
                    // -1 is the fallback passed to getInt, so a value that cannot be read lands in
                    // the report branch along with 0 and negative masks.
                    int eventMask = JsonParser.getInt(cardObject,
                                                                  NativeStrings.decode(""),
                                                                  -1,
                                                                  false,
                                                                  context);
                    // a non-positive mask is reported and the banner's click area is used instead
                    if (eventMask <= 0) {
                        // The report joins the mask, the current stage, the request id and the
                        // card id; the stage at this point is the one left by parseCommonParams,
                        // which ran for this card just before.
                        final String reportString = new StringBuilder(NativeStrings.decode("")).append(eventMask)
                                .append(NativeStrings.decode("")).append(ParserLog.ParserLogState.stage)
                                .append(NativeStrings.decode("")).append(ParserLog.ParserLogState.requestId)
                                .append(NativeStrings.decode("")).append(cardItem.getId()).toString();
                        final ErrorReporter errorReporter = new ErrorReporter(reportString);
                        errorReporter.setClassName(ParserLog.ParserLogState.className);
                        errorReporter.setLevel(40);
                        errorReporter.setType(NativeStrings.decode(""));
                        errorReporter.setUrl(ParserLog.ParserLogState.url);
                        errorReporter.setContext(context);
                        errorReporter.send();
                        Logger.log(NativeStrings.decode("") + defaultClickArea);
                        cardItem.setClickArea(defaultClickArea);
                    } else {
                        // A positive mask builds a new ClickArea from its bits; for example, mask
                        // 3 gives new ClickArea(3).
                        Logger.log(NativeStrings.decode("") + eventMask);
                        cardItem.setClickArea(new ClickArea(eventMask));
                    }
                }

                // The tracking link was set from the card object by parseCommonParams; an empty
                // one drops the card even though its click area was already assigned.
                boolean wrongTrackingLink = TextUtils.isEmpty(cardItem.getTrackingLink());
                if (wrongTrackingLink) {
                    ParserLog.sendTrackingRequest(NativeStrings.decode(""), NativeStrings.decode(""), context);
                    continue;
                }

                // An empty CTA text falls back to the banner's CTA text, which parseCommonParams
                // already defaulted from the banner's navigation type.
                txt = JsonParser.getString(cardObject,
                                                                   NativeStrings.decode(""),
                                                                   NativeStrings.decode(""),
                                                                   false,
                                                                   context);
                if (TextUtils.isEmpty(txt))
                    cardItem.setCtaText(gridBanner.getCtaText());
                else
                    cardItem.setCtaText(txt);


                // The image is the second mandatory field: a card without it is reported and
                // skipped.
                ImageData icon = JsonParser.getImageDataWithSize(cardObject,
                                                              NativeStrings.decode(""),
                                                              NativeStrings.decode(""),
                                                              NativeStrings.decode(""),
                                                              context);
                if (icon == null) {
                    ParserLog.sendTrackingRequest(NativeStrings.decode(""), NativeStrings.decode(""), context);
                    continue;
                } else {
                    cardItem.setImage(icon);
                }

                // Title and description use decoded defaults and never reject the card.
                txt = JsonParser.getString(cardObject,
                                                                 NativeStrings.decode(""),
                                                                 NativeStrings.decode(""),
                                                                 false,
                                                                 context);
                cardItem.setTitle(txt);

                txt = JsonParser.getString(cardObject,
                                                            NativeStrings.decode(""),
                                                            NativeStrings.decode(""),
                                                            false,
                                                            context);
                cardItem.setDescription(txt);

                // The domain falls back first to the banner's domain and, when that is null, to a
                // decoded constant; the JSON value overrides both.
                txt = gridBanner.getDomain();
                if (txt == null) txt = NativeStrings.decode("");
                txt = JsonParser.getString(cardObject,
                                                              NativeStrings.decode(""),
                                                              txt,
                                                              false,
                                                              context);
                cardItem.setDomain(txt);

                // The rating defaults to the banner's rating and is narrowed to float.
                num = JsonParser.getDouble(cardObject,
                                                            NativeStrings.decode(""),
                                                            gridBanner.getRating(),
                                                            false,
                                                            context);
                cardItem.setRating((float) num);

                // The navigation type is copied from the banner unconditionally, replacing the
                // value parseCommonParams read from the card.
                final String navType = gridBanner.getNavigationType();
                cardItem.setNavigationType(navType);

                // Each card collects its own stats from its own object, apart from the banner's.
                parseStats(cardItem, cardObject, context);

                gridBanner.getCards().add(cardItem);
            }
        }
    }

    /**
     * Fills the rotation flag, the main image and the portrait and landscape lists of an
     * ImageBanner. It returns nothing; parseBanner checks the lists afterwards.
     */
    private static void fillImages(@NonNull Banner newBanner, @NonNull JSONObject jsonObject, @NonNull Section2 section, @NonNull Context context) {
        ParserLog.ParserLogState.stage = NativeStrings.decode("");

        ImageBanner imageBanner = (ImageBanner) newBanner;
        // Rotation defaults to false.
        boolean isRotated = JsonParser.getBoolean(jsonObject,
                                                      NativeStrings.decode(""),
                                                      false);
        imageBanner.setRotated(isRotated);

        // The main image is read from one key, then from a second key, then taken from the
        // section's default icon when the section is an ImageSection; otherwise it may stay null.
        ImageData image = JsonParser.getImageData(jsonObject,
                                              NativeStrings.decode(""),
                                              context);
        if (image == null) {
            image = JsonParser.getImageData(jsonObject,
                                                            NativeStrings.decode(""),
                                                            context);
        }
        if (image == null && section instanceof ImageSection) {
            image = ((ImageSection) section).getDefaultIcon();
        }

        imageBanner.setImage(image);

        JSONArray arrOrient;
        // The portrait list is built only when its array exists; entries that are not objects or
        // have no image are skipped.
        arrOrient = JsonParser.getJsonArray(jsonObject,
                                                      NativeStrings.decode(""));
        if (arrOrient != null) {
            ArrayList<ImageData> list = new ArrayList<ImageData>();
            int len = arrOrient.length();
            for (int i = 0; i < len; i++) {
                JSONObject imageObject = JsonParser.getJsonObjectAt(i, arrOrient,
                                                           NativeStrings.decode(""),
                                                           context);
                if (imageObject == null) continue;

                image = JsonParser.getImageDataWithSize(imageObject,
                                                             NativeStrings.decode(""),
                                                             NativeStrings.decode(""),
                                                             NativeStrings.decode(""),
                                                             context);
                if (image != null) list.add(image);
            }
            // The list is stored even when every entry was skipped, so an array of invalid entries
            // gives an empty list rather than leaving the field unset.
            imageBanner.setPortraitImages(list);
        }

        // The landscape list follows the same rules as the portrait one, from its own key.
        arrOrient = JsonParser.getJsonArray(jsonObject,
                                                       NativeStrings.decode(""));
        if (arrOrient != null) {
            ArrayList<ImageData> list = new ArrayList<ImageData>();
            int len = arrOrient.length();
            for (int i = 0; i < len; i++) {
                JSONObject imageObject = JsonParser.getJsonObjectAt(i, arrOrient,
                                                           NativeStrings.decode(""),
                                                           context);
                if (imageObject == null) continue;

                image = JsonParser.getImageDataWithSize(imageObject,
                                                             NativeStrings.decode(""),
                                                             NativeStrings.decode(""),
                                                             NativeStrings.decode(""),
                                                             context);
                if (image != null) list.add(image);
            }
            imageBanner.setLandscapeImages(list);
        }
    }

    /**
     * Sets the fields shared by every banner kind, including cards and companions: links, timeout,
     * URL scheme, size, age limits, bundle id, deep link, browser flags, navigation type, CTA
     * text, advertising label and click area. Nothing here rejects the banner; bad click masks are
     * reported and replaced.
     */
    private static void parseCommonParams(@NonNull Banner newBanner, @NonNull JSONObject jsonObject, @NonNull Section2 section, @NonNull Context context) {
        ParserLog.ParserLogState.stage = NativeStrings.decode("");

        String str;
        int num;

        // The tracking link may be empty here; parseCards is the caller that rejects an empty one.
        str = JsonParser.getString(jsonObject,
                                                       NativeStrings.decode(""),
                                                       NativeStrings.decode(""),
                                                       false,
                                                       context);
        newBanner.setTrackingLink(str);

        str = JsonParser.getString(jsonObject,
                                           NativeStrings.decode(""),
                                           NativeStrings.decode(""),
                                           false,
                                           context);
        newBanner.setFinalLink(str);

        // The timeout defaults to 0, which the BannerData branch of parseBanner replaces with the
        // section timeout.
        num = JsonParser.getInt(jsonObject,
                                                            NativeStrings.decode(""),
                                                            0,
                                                            false,
                                                            context);
        newBanner.setTimeout(num);

        str = JsonParser.getString(jsonObject,
                                                          NativeStrings.decode(""),
                                                          NativeStrings.decode(""),
                                                          false,
                                                          context);
        newBanner.setUrlScheme(str);

        // Width and height default to 0 and are stored without checks.
        num = JsonParser.getInt(jsonObject,
                                                        NativeStrings.decode(""),
                                                        0,
                                                        false,
                                                        context);
        newBanner.setWidth(num);

        num = JsonParser.getInt(jsonObject,
                                                         NativeStrings.decode(""),
                                                         0,
                                                         false,
                                                         context);
        newBanner.setHeight(num);

        str = JsonParser.getString(jsonObject,
                                                                 NativeStrings.decode(""),
                                                                 NativeStrings.decode(""),
                                                                 false,
                                                                 context);
        newBanner.setAgeRestrictions(str);

        // This replaces the bundle id parseBanner set earlier, while parseBanner keeps its own
        // copy for the installed-app check.
        str = JsonParser.getString(jsonObject,
                                                           NativeStrings.decode(""),
                                                           NativeStrings.decode(""),
                                                           false,
                                                           context);
        newBanner.setBundleId(str);

        str = JsonParser.getString(jsonObject,
                                            NativeStrings.decode(""),
                                            NativeStrings.decode(""),
                                            false,
                                            context);
        newBanner.setDeepLink(str);

        // Open-in-browser, store action and direct link all default to false.
        boolean bool = JsonParser.getBoolean(jsonObject,
                                                                    NativeStrings.decode(""),
                                                                    false);
        newBanner.setOpenInBrowser(bool);

        bool = JsonParser.getBoolean(jsonObject,
                                                                     NativeStrings.decode(""),
                                                                     false);
        newBanner.setUsePlayStoreAction(bool);

        bool = JsonParser.getBoolean(jsonObject, NativeStrings.decode(""), false);
        newBanner.setDirectLink(bool);

        str = JsonParser.getString(jsonObject,
                                      NativeStrings.decode(""),
                                                            NativeStrings.decode(""),
                                                            false, context);

        // One specific navigation value is replaced by another before it is stored and before it
        // selects the default CTA text.
        if (NativeStrings.decode("").equals(str)) {
            str = NativeStrings.decode("");
        }

        newBanner.setNavigationType(str);

        String ctaText = JsonParser.getString(jsonObject,
                                                              NativeStrings.decode(""),
                                               NativeStrings.decode(""),
                                               false,
                                               context);
        // An empty CTA text is replaced with the default for the navigation type computed just
        // above, so the mapping must happen first.
        if (TextUtils.isEmpty(ctaText)) {
            ctaText = BaseBanner.getDefaultCtaText(str);
        }
        newBanner.setCtaText(ctaText);

        // The advertising label always comes from the section; the JSON cannot override it.
        newBanner.setAdvertisingLabel(section.getAdvertisingLabel());

        // Without a click-area key the section's click area is used; with one, only a positive
        // mask is accepted.
        final ClickArea defaultClickArea = section.getClickArea();

        if (!jsonObject.has(NativeStrings.decode(""))) {
            Logger.log(NativeStrings.decode("") + defaultClickArea);
            newBanner.setClickArea(defaultClickArea);
        } else {
            // -1 is the fallback passed to getInt, so unreadable values land in the report branch
            // together with 0 and negative masks.
            int eventMask = JsonParser.getInt(jsonObject,
                                                          NativeStrings.decode(""),
                                                          -1,
                                                          false,
                                                          context);
            // a non-positive mask is reported and the section's click area is used instead
            if (eventMask <= 0) {
                // The report joins the mask, the stage set at the top of this method, the request
                // id and the banner id, and is sent at level 40 with the class name and URL held
                // in ParserLogState.
                final String reportString = new StringBuilder(NativeStrings.decode("")).append(eventMask)
                        .append(NativeStrings.decode("")).append(ParserLog.ParserLogState.stage)
                        .append(NativeStrings.decode("")).append(ParserLog.ParserLogState.requestId)
                        .append(NativeStrings.decode("")).append(newBanner.getId()).toString();
                final ErrorReporter errorReporter = new ErrorReporter(reportString);
                errorReporter.setClassName(ParserLog.ParserLogState.className);
                errorReporter.setLevel(40);
                errorReporter.setType(NativeStrings.decode(""));
                errorReporter.setUrl(ParserLog.ParserLogState.url);
                errorReporter.setContext(context);
                errorReporter.send();
                Logger.log(NativeStrings.decode("") + defaultClickArea);
                newBanner.setClickArea(defaultClickArea);
            } else {
                // A positive mask builds a new ClickArea from its bits; for example, 5 gives new
                // ClickArea(5), while 0 would be reported and replaced by the section's area.
                Logger.log(NativeStrings.decode("") + eventMask);
                newBanner.setClickArea(new ClickArea(eventMask));
            }
        }
    }

}
