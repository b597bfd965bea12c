/*
 * Parses an XML ad document into creatives, companion banners, impression URLs, ad text and an
 * optional follow-on ad id. The static parse method builds a single-use instance whose list fields
 * collect results while private recursive-descent methods walk the nested elements. Each method
 * requires its opening tag, loops over child start tags, delegates or skips them, then requires
 * the matching end tag, so it always returns with the pull parser on its own end tag. Afterwards
 * parse either hands the creatives to VastUtils.processSection or, when an ad id was read, builds
 * a replacement ChoiceItem that carries over statistics and passes it to adItem.updateAd; that
 * second path stops once the item's wrapper count reaches five.
 */
package com.my.target.core.parsers.vast;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Pair;
import android.util.Xml;

import com.my.target.core.Logger;
import com.my.target.core.models.AdConfig;
import com.my.target.core.models.ChoiceItem;
import com.my.target.core.models.banners.Companion;
import com.my.target.core.models.stats.Stat2;
import com.my.target.core.factories.BannerFactory;
import com.my.target.core.parsers.ParserLog;
import com.my.target.core.AdParams;

import app.delegate.NativeStrings;

import java.io.IOException;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Instances exist only inside parse; their fields are written by the parsing methods and read once
 * parsing finishes.
 */
public class VASTParser {
    /**
     * Holds one entry; parseAdText compares each matching child's type attribute against it and
     * skips the child when it doesn't match.
     */
    private static final String[] knownTypes = {NativeStrings.decode("")};
    /**
     * Non-empty, trimmed text of impression elements from both ad branches, in document order; on
     * the follow-on path each becomes a tracking stat.
     */
    final ArrayList<String> impressionUrls = new ArrayList<>();
    @NonNull
    final ArrayList<VastAd> creatives = new ArrayList<>();
    /**
     * Companion banners whose width and height both parsed as integers; others are reported and
     * never added.
     */
    final ArrayList<Companion> companions = new ArrayList<>();
    private final Context context;
    /**
     * Compared with each media file's type attribute through VastUtils.matchesHost to decide which
     * media files are kept.
     */
    private final String sourceUrl;

    @Nullable
    private String adId;
    /**
     * URL-decoded ad text; stays null when no matching text element is found or decoding throws.
     */
    String adText;

    /*vast parser*/
    private VASTParser(@NonNull Context context, @NonNull String sourceUrl) {
        this.context = context;
        this.sourceUrl = sourceUrl;
    }

    /**
     * A cheap prefix test that does no parsing: leading and trailing whitespace is trimmed, then
     * the string must start with one of two fixed prefixes.
     */
    public static boolean isVast(@NonNull String str) {
        String strTrim = str.trim();

        return strTrim.startsWith(NativeStrings.decode(""))
                || strTrim.startsWith(NativeStrings.decode(""));
    }

    /**
     * Exceptions from the pull parser on malformed XML propagate to the caller, and in that case
     * adItem is left untouched.
     */
    public static void parse(@NonNull String data, @NonNull AdConfig adConfig,
                             @NonNull AdParams adParams, @NonNull ChoiceItem adItem,
                             @NonNull Context context) throws VASTExeption, IOException, XmlPullParserException {

        VASTParser vastParser = new VASTParser(context, adParams.getSourceUrl());
        XmlPullParser parser = Xml.newPullParser();

        // Pull-parser features have to be set before parsing starts, which is why this comes
        // before setInput.
        parser.setFeature(NativeStrings.decode(""), false);
        parser.setInput(new StringReader(data));

        // Moves past the prolog and whitespace to the first start tag; nextTag throws if it meets
        // non-whitespace text first.
        parser.nextTag();

        // With an unexpected root only a log line is written; adId stays null and creatives stays
        // empty, so neither branch below does anything.
        if (XmlPullParser.START_TAG != parser.getEventType()
                || !NativeStrings.decode("").equals(parser.getName())) {
            Logger.log(NativeStrings.decode(""));
        } else {
            parser.require(XmlPullParser.START_TAG, null, NativeStrings.decode(""));
            // nextTag returns END_TAG once the root closes, which ends the loop; each matching
            // child goes to parseAd, which consumes everything up to that child's end tag.
            while (parser.nextTag() == XmlPullParser.START_TAG) {
                if (parser.getEventType() != XmlPullParser.START_TAG) {
                    continue;
                }
                String name = parser.getName();
                if (name.equals(NativeStrings.decode(""))) {
                    vastParser.parseAd(parser);
                }
            }
            parser.require(XmlPullParser.END_TAG, null, NativeStrings.decode(""));
        }

        // An empty adId means the document carried its own creatives; a non-empty one means the ad
        // has to be replaced by a follow-on item keyed by that id.
        if (TextUtils.isEmpty(vastParser.adId)) {
            String ownerId = adItem.getSlotId();
            if (TextUtils.isEmpty(ownerId)) {
                // Fallback owner id used when the item has no slot id.
                ownerId = NativeStrings.decode("");
            }

            final ArrayList<VastAd> creatives = vastParser.creatives;
            if (!creatives.isEmpty()) {
                VastUtils.processSection(adConfig, vastParser, adParams, adItem, ownerId, context);
            }
        } else {
            // stop following nested ads after five levels
            if (adItem.getWrapperCount() >= 5) {
                // At the limit nothing is replaced and only the wrapper error is logged; for
                // example a count of 4 still proceeds, while 5 stops here.
                Logger.log(NativeStrings.decode("") + adItem.getWrapperError());

            } else {
                // The new item takes the follow-on id and inherits the slot id, the parsed ad text
                // and the companions.
                ChoiceItem newAdItem = new ChoiceItem(vastParser.adId);
                Logger.log(NativeStrings.decode("") + adItem.getSlotId());
                newAdItem.setSlotId(adItem.getSlotId());
                newAdItem.setAdText(vastParser.adText);
                newAdItem.setCompanions(vastParser.companions);

                // Each creative's (event, url) pairs become stats with value 0.0F; pairs for which
                // createStatistic returns null are dropped.
                for (VastAd creative : vastParser.creatives) {
                    ArrayList<Pair<String, String>> statistics = creative.statistics;
                    for (Pair<String, String> statistic1 : statistics) {
                        Stat2 stat = VastUtils.createStatistic(statistic1.first, statistic1.second, 0.0F);
                        if (stat != null) {
                            newAdItem.addStat(stat);
                        }
                    }
                }
                // The parent's stats and tracking stats are appended after the freshly parsed
                // ones, so both sets reach the replacement item.
                for (Stat2 stat1 : adItem.getStats()) {
                    newAdItem.addStat(stat1);
                }
                for (Stat2 stat1 : adItem.getTrackingStats()) {
                    newAdItem.addTrackingStat(stat1);
                }
                // Each impression URL becomes a tracking stat under one fixed type string.
                for (String url : vastParser.impressionUrls) {
                    newAdItem.addTrackingStat(new Stat2(NativeStrings.decode(""), url));
                }
                // The start and complete stats go to the stats list and the end stat to the
                // tracking list; the custom stat is copied only when present.
                newAdItem.addStat(adItem.getStartStat());
                newAdItem.addTrackingStat(adItem.getEndStat());
                newAdItem.addStat(adItem.getCompleteStat());
                if (adItem.getCustomStat() != null) {
                    newAdItem.addStat(adItem.getCustomStat());
                }
                // The parent item is updated in place with the follow-on data; this is the only
                // result of this branch.
                adItem.updateAd(newAdItem);
            }
        }
    }

    /*xml parsing*/

    private void parseAd(@NonNull XmlPullParser parser) throws IOException, XmlPullParserException, VASTExeption {
        // Expects the parser on an ad start tag. One child kind is read right here, collecting
        // impressions, creatives, ad text and the follow-on id; the other kind goes to
        // parseInline; anything else is skipped whole.
        parser.require(XmlPullParser.START_TAG, null, NativeStrings.decode(""));
        while (parser.nextTag() == XmlPullParser.START_TAG) {
            if (parser.getEventType() != XmlPullParser.START_TAG) {
                continue;
            }
            String equals = parser.getName();
            if (equals != null) {
                if (equals.equals(NativeStrings.decode(""))) {
                    Logger.log(NativeStrings.decode(""));
                    parser.require(XmlPullParser.START_TAG, null, NativeStrings.decode(""));
                    // Walks the children of this branch until its end tag; unknown children are
                    // skipped so the loop stays aligned with siblings.
                    while (parser.nextTag() == XmlPullParser.START_TAG) {
                        if (parser.getEventType() != XmlPullParser.START_TAG) {
                            continue;
                        }
                        String name = parser.getName();
                        if (name != null && name.equals(NativeStrings.decode(""))) {
                            parser.require(XmlPullParser.START_TAG, null, NativeStrings.decode(""));
                            // readText consumes the text and the closing tag, which leaves the
                            // parser on the end tag that the require below checks.
                            String url = readText(parser);
                            if (!TextUtils.isEmpty(url)) {
                                impressionUrls.add(url);
                                Logger.log(new StringBuilder(NativeStrings.decode("")).append(url).toString());
                            }
                            parser.require(XmlPullParser.END_TAG, null, NativeStrings.decode(""));
                        } else if (name != null && name.equals(NativeStrings.decode(""))) {
                            parseCreativeSet(parser);
                        } else if (name != null && name.equals(NativeStrings.decode(""))) {
                            parseAdText(parser);
                        } else if (name != null && name.equals(NativeStrings.decode(""))) {
                            parser.require(XmlPullParser.START_TAG, null, NativeStrings.decode(""));
                            // Last id element wins; a non-empty value later switches parse onto
                            // the follow-on path.
                            adId = readText(parser);
                        } else {
                            skipElement(parser);
                        }
                    }
                    parser.require(XmlPullParser.END_TAG, null, NativeStrings.decode(""));
                } else if (equals.equals(NativeStrings.decode(""))) {
                    Logger.log(NativeStrings.decode(""));
                    // parseInline handles the same children as the branch above except the id, so
                    // an inline ad never sets adId.
                    parseInline(parser);
                } else {
                    skipElement(parser);
                }
            } else {
                skipElement(parser);
            }
        }
        parser.require(XmlPullParser.END_TAG, null, NativeStrings.decode(""));
    }

    /**
     * Fills impressionUrls, creatives, companions and adText from an inline ad's children and
     * skips the rest; it returns on the element's end tag.
     */
    private void parseInline(@NonNull XmlPullParser parser) throws IOException, XmlPullParserException, VASTExeption {
        parser.require(XmlPullParser.START_TAG, null, NativeStrings.decode(""));
        while (parser.nextTag() == XmlPullParser.START_TAG) {
            if (parser.getEventType() != XmlPullParser.START_TAG) {
                continue;
            }
            String name = parser.getName();
            if (name != null && name.equals(NativeStrings.decode(""))) {
                parser.require(XmlPullParser.START_TAG, null, NativeStrings.decode(""));
                String text = readText(parser);
                if (!TextUtils.isEmpty(text)) {
                    impressionUrls.add(text);
                    Logger.log(new StringBuilder(NativeStrings.decode("")).append(text).toString());
                }
                parser.require(XmlPullParser.END_TAG, null, NativeStrings.decode(""));
            } else if (name != null && name.equals(NativeStrings.decode(""))) {
                parseCreativeSet(parser);
            } else if (name != null && name.equals(NativeStrings.decode(""))) {
                parseAdText(parser);
            } else {
                skipElement(parser);
            }
        }
        parser.require(XmlPullParser.END_TAG, null, NativeStrings.decode(""));
    }

    /**
     * Advances one event. If it is text, that text is kept and nextTag moves onto the closing tag;
     * otherwise the element name is logged and the initial value is returned. For an empty element
     * the single next() already lands on its end tag, so callers find the parser on the end tag in
     * both cases.
     */
    private static String readText(@NonNull XmlPullParser parser) throws IOException, XmlPullParserException {

        String result = NativeStrings.decode("");
        if (parser.next() == XmlPullParser.TEXT) {
            result = parser.getText();
            parser.nextTag();
        } else {
            Logger.log(new StringBuilder(NativeStrings.decode("")).append(parser.getName()).toString());
        }
        // Trimming drops the line breaks and indentation that pretty-printed XML puts around
        // values such as URLs.
        return result.trim();
    }

    /**
     * The outer children carry a sequence attribute; each of their children is either a creative,
     * parsed into a new VastAd, or a companion-ads block, parsed into companions.
     */
    private void parseCreativeSet(@NonNull XmlPullParser parser) throws IOException, XmlPullParserException, VASTExeption {
        String sequence, required;
        parser.require(XmlPullParser.START_TAG, null, NativeStrings.decode(""));
        while (parser.nextTag() == XmlPullParser.START_TAG) {
            if (parser.getEventType() != XmlPullParser.START_TAG) {
                continue;
            }
            String name = parser.getName();
            if (name != null && name.equals(NativeStrings.decode(""))) {
                sequence = parser.getAttributeValue(null, NativeStrings.decode(""));
                parser.require(XmlPullParser.START_TAG, null, NativeStrings.decode(""));
                while (parser.nextTag() == XmlPullParser.START_TAG) {
                    if (parser.getEventType() != XmlPullParser.START_TAG) {
                        continue;
                    }
                    name = parser.getName();
                    if (name != null && name.equals(NativeStrings.decode(""))) {
                        VastAd vastAd = new VastAd();
                        // The sequence is shared by every creative under the same parent and is
                        // null when the attribute is absent.
                        vastAd.sequence = sequence;
                        // Writes the shared static suffix (fixed text plus the sequence) before
                        // the child is parsed; it is never reset here, so it keeps the last value
                        // set.
                        ParserLog.ParserLogState.suffix = NativeStrings.decode("") + sequence;
                        vastAd.id = parser.getAttributeValue(null, NativeStrings.decode(""));
                        parseCreative(parser, vastAd);
                        creatives.add(vastAd);
                    } else if (name != null && name.equals(NativeStrings.decode(""))) {
                        ParserLog.ParserLogState.suffix = NativeStrings.decode("") + sequence;
                        // Null when the attribute is missing; null passes through unchanged to
                        // every companion in the block.
                        required = parser.getAttributeValue(null, NativeStrings.decode(""));
                        // an unsupported value is reported and dropped
                        if (required != null
                                && !NativeStrings.decode("").equals(required)
                                && !NativeStrings.decode("").equals(required)
                                && !NativeStrings.decode("").equals(required)) {
                            // An unrecognised required value is reported through ParserLog and
                            // then replaced with null, so the companions are still parsed without
                            // it.
                            ParserLog.sendTrackingRequestWithUrl(
                                    new StringBuilder(NativeStrings.decode("")).append(required).toString(),
                                    NativeStrings.decode("")
                                    , context);
                            required = null;
                        }
                        parseCompanionAds(parser, required);
                    } else {
                        skipElement(parser);
                    }
                }
                parser.require(XmlPullParser.END_TAG, null, NativeStrings.decode(""));
            } else {
                skipElement(parser);
            }
        }
        parser.require(XmlPullParser.END_TAG, null, NativeStrings.decode(""));
    }

    /**
     * For each matching child, the type attribute is checked against knownTypes; for the handled
     * type the element text is URL-decoded into adText, and any other child is skipped.
     */
    private void parseAdText(@NonNull XmlPullParser parser) throws IOException, XmlPullParserException, VASTExeption {

        parser.require(XmlPullParser.START_TAG, null, NativeStrings.decode(""));
        while (parser.nextTag() == XmlPullParser.START_TAG) {
            if (parser.getEventType() != XmlPullParser.START_TAG) {
                continue;
            }
            String name = parser.getName();
            if (name != null && name.equals(NativeStrings.decode(""))) {
                String equals = parser.getAttributeValue(null, NativeStrings.decode(""));
                for (String equals2 : knownTypes) {
                    if (equals2.equals(equals)) {
                        parser.require(XmlPullParser.START_TAG, null, NativeStrings.decode(""));
                        if (NativeStrings.decode("").equals(equals)) {
                            String text2 = readText(parser);
                            try {
                                // URLDecoder turns %XX escapes and plus signs into characters, so
                                // "a%20b+c" becomes "a b c"; UnsupportedEncodingException comes
                                // only from an unsupported charset name.
                                adText = URLDecoder.decode(text2, NativeStrings.decode(""));
                                Logger.log(new StringBuilder(NativeStrings.decode("")).append(adText).toString());
                            } catch (UnsupportedEncodingException e) {
                                ParserLog.sendTrackingRequestWithUrl(
                                        new StringBuilder(NativeStrings.decode("")).append(text2).append(NativeStrings.decode("")).toString()
                                        , NativeStrings.decode(""), context);
                            }
                            // The raw, undecoded text is logged whether or not decoding succeeded.
                            Logger.log(new StringBuilder(NativeStrings.decode("")).append(text2).toString());
                        }
                        parser.require(XmlPullParser.END_TAG, null, NativeStrings.decode(""));
                    } else {
                        skipElement(parser);
                    }
                }
            } else {
                skipElement(parser);
            }
        }
        parser.require(XmlPullParser.END_TAG, null, NativeStrings.decode(""));
    }

    /**
     * Each companion child needs non-empty width and height that parse as integers. For example
     * width "300" and height "250" give a 300x250 companion, while width "300px" throws
     * NumberFormatException, gets reported, and the element is skipped without adding anything.
     */
    private void parseCompanionAds(@NonNull XmlPullParser parser, String required) throws IOException, XmlPullParserException {
        parser.require(XmlPullParser.START_TAG, null, NativeStrings.decode(""));
        while (parser.nextTag() == XmlPullParser.START_TAG) {
            if (parser.getEventType() != XmlPullParser.START_TAG) {
                continue;
            }
            String name = parser.getName();
            if (name != null && name.equals(NativeStrings.decode(""))) {
                String width = parser.getAttributeValue(null, NativeStrings.decode(""));
                String height = parser.getAttributeValue(null, NativeStrings.decode(""));

                if (!TextUtils.isEmpty(width) && !TextUtils.isEmpty(height)) {
                    // Created before the size check, so on a parse failure the object is just
                    // dropped.
                    Companion companion = BannerFactory.createImageBanner(parser.getAttributeValue(null, NativeStrings.decode("")));

                    try {
                        companion.setWidth(Integer.parseInt(width));
                        companion.setHeight(Integer.parseInt(height));
                    } catch (NumberFormatException e) {
                        ParserLog.sendTrackingRequestWithUrl(new StringBuilder(NativeStrings.decode("")).append(width)
                                        .append(NativeStrings.decode(""))
                                        .append(height).toString(),
                                NativeStrings.decode(""), context);
                        // skipElement, called from the start tag, consumes the whole companion, so
                        // continue resumes at the next sibling.
                        skipElement(parser);
                        continue;
                    }

                    companion.setRequired(required);
                    String assetWidth = parser.getAttributeValue(null, NativeStrings.decode(""));
                    String assetHeight = parser.getAttributeValue(null, NativeStrings.decode(""));
                    // Asset size is optional and needs both values. Height is set before width, so
                    // assetHeight "90" with assetWidth "x" leaves height 90 set and width unset,
                    // and that failure is only logged while the companion is kept.
                    if (!TextUtils.isEmpty(assetWidth) && !TextUtils.isEmpty(assetHeight)) {
                        try {
                            companion.setAssetHeight(Integer.parseInt(assetHeight));
                            companion.setAssetWidth(Integer.parseInt(assetWidth));
                        } catch (NumberFormatException e) {
                            Logger.log(new StringBuilder(NativeStrings.decode(""))
                                    .append(e.getMessage()).toString());
                        }
                    }
                    String expandedWidth = parser.getAttributeValue(null, NativeStrings.decode(""));
                    String expandedHeight = parser.getAttributeValue(null, NativeStrings.decode(""));

                    // Expanded size follows the same rule: optional, both values needed, height
                    // set first, and a failure only logged.
                    if (!TextUtils.isEmpty(expandedWidth) && !TextUtils.isEmpty(expandedHeight)) {
                        try {
                            companion.setExpandedHeight(Integer.parseInt(expandedHeight));
                            companion.setExpandedWidth(Integer.parseInt(expandedWidth));
                        } catch (NumberFormatException e) {
                            Logger.log(new StringBuilder(NativeStrings.decode(""))
                                    .append(e.getMessage()).toString());
                        }
                    }
                    companion.setAdSlotID(parser.getAttributeValue(null, NativeStrings.decode("")));
                    companion.setApiFramework(parser.getAttributeValue(null, NativeStrings.decode("")));
                    // Added before its resources are read; the loop below fills in the same
                    // object.
                    companions.add(companion);
                    // Resource children are read with readText, which leaves the parser on each
                    // child's end tag, so the next nextTag moves to a sibling or to the
                    // companion's own end tag, which ends the loop.
                    while (parser.nextTag() == XmlPullParser.START_TAG) {
                        name = parser.getName();
                        if (name != null) {
                            if (name.equals(NativeStrings.decode(""))) {
                                String staticRes = readText(parser);
                                companion.setStaticResource(staticRes);
                            } else if (name.equals(NativeStrings.decode(""))) {
                                String htmlRes = readText(parser);
                                companion.setHtmlResource(htmlRes);
                            } else if (name.equals(NativeStrings.decode(""))) {
                                String iframeRes = readText(parser);
                                companion.setIframeResource(iframeRes);
                            } else {
                                skipElement(parser);
                            }
                        } else {
                            skipElement(parser);
                        }
                    }
                } else {
                    // A missing width or height is reported with both raw values and the whole
                    // element is skipped.
                    ParserLog.sendTrackingRequestWithUrl(new StringBuilder(NativeStrings.decode("")).append(width)
                                    .append(NativeStrings.decode(""))
                                    .append(height).toString(),
                            NativeStrings.decode(""), context);
                    skipElement(parser);
                }
            } else {
                skipElement(parser);
            }
        }
        parser.require(XmlPullParser.END_TAG, null, NativeStrings.decode(""));
    }

    /**
     * Fills one VastAd from its children: duration text, tracking events, media files and click
     * extras; unknown children are skipped.
     */
    private void parseCreative(@NonNull XmlPullParser parser, @NonNull VastAd vastAd) throws IOException, XmlPullParserException, VASTExeption {
        parser.require(XmlPullParser.START_TAG, null, NativeStrings.decode(""));
        while (parser.nextTag() == XmlPullParser.START_TAG) {
            String name = parser.getName();
            if (parser.getEventType() != XmlPullParser.START_TAG) {
                continue;
            }
            if (name != null && name.equals(NativeStrings.decode(""))) {
                parser.require(XmlPullParser.START_TAG, null, NativeStrings.decode(""));
                // Kept as the raw trimmed string; nothing here parses it into a number.
                vastAd.duration = readText(parser);
                parser.require(XmlPullParser.END_TAG, null, NativeStrings.decode(""));

            } else if (name != null && name.equals(NativeStrings.decode(""))) {
                parser.require(XmlPullParser.START_TAG, null, NativeStrings.decode(""));
                while (parser.nextTag() == XmlPullParser.START_TAG) {
                    if (parser.getEventType() != XmlPullParser.START_TAG) {
                        continue;
                    }
                    name = parser.getName();
                    if (name != null && name.equals(NativeStrings.decode(""))) {
                        String event = parser.getAttributeValue(null, NativeStrings.decode(""));
                        String trackingUrl = parser.getAttributeValue(null, NativeStrings.decode(""));
                        parser.require(XmlPullParser.START_TAG, null, NativeStrings.decode(""));
                        // One specific event with a non-empty URL attribute is stored in
                        // extraStatistics as (attribute URL, element text); every other event goes
                        // to statistics as (event name, element text).
                        if (event.equals(NativeStrings.decode("")) && !TextUtils.isEmpty(trackingUrl)) {
                            vastAd.extraStatistics.add(new Pair<>(trackingUrl, readText(parser)));
                        } else {
                            vastAd.statistics.add(new Pair<>(event, readText(parser)));
                        }
                        Logger.log(new StringBuilder(NativeStrings.decode("")).append(event).append(NativeStrings.decode("")).toString());
                        parser.require(XmlPullParser.END_TAG, null, NativeStrings.decode(""));
                    } else {
                        skipElement(parser);
                    }
                }
                parser.require(XmlPullParser.END_TAG, null, NativeStrings.decode(""));

            } else if (name != null && name.equals(NativeStrings.decode(""))) {
                // A fresh list is used, and it is assigned only when at least one media file
                // passed the filters; otherwise the case is reported and vastAd.mediaFiles keeps
                // whatever it held before.
                ArrayList<VastAd.MediaFile> mediaFiles = new ArrayList<>();
                parseMediaFiles(parser, mediaFiles);
                if (!mediaFiles.isEmpty()) {
                    vastAd.mediaFiles = mediaFiles;
                } else {
                    ParserLog.sendTrackingRequestWithUrl(NativeStrings.decode(""), NativeStrings.decode(""), context);
                }
            } else if (name != null && name.equals(NativeStrings.decode(""))) {
                parseCreativeExtras(parser, vastAd);
            } else {
                skipElement(parser);
            }
        }
        parser.require(XmlPullParser.END_TAG, null, NativeStrings.decode(""));
    }

    /**
     * Keeps a media file only when VastUtils.matchesHost accepts its type for sourceUrl and its
     * cleaned URL is non-empty.
     */
    private void parseMediaFiles(@NonNull XmlPullParser parser, @NonNull ArrayList<VastAd.MediaFile> mediaFiles) throws IOException, XmlPullParserException {
        parser.require(XmlPullParser.START_TAG, null, NativeStrings.decode(""));
        while (parser.nextTag() == XmlPullParser.START_TAG) {
            if (parser.getEventType() != XmlPullParser.START_TAG) {
                continue;
            }
            String name = parser.getName();
            if (name != null && name.equals(NativeStrings.decode(""))) {
                parser.require(XmlPullParser.START_TAG, null, NativeStrings.decode(""));
                final String type = parser.getAttributeValue(null, NativeStrings.decode(""));
                final String bitRate = parser.getAttributeValue(null, NativeStrings.decode(""));
                final String width = parser.getAttributeValue(null, NativeStrings.decode(""));
                final String height = parser.getAttributeValue(null, NativeStrings.decode(""));

                String url = readText(parser);
                // Cleaning happens before the emptiness check, so a URL that cleans down to
                // nothing is dropped.
                url = VastUtils.cleanText(url);

                if (VastUtils.matchesHost(type, sourceUrl) && !TextUtils.isEmpty(url)) {
                    VastAd.MediaFile mediaFile = new VastAd.MediaFile(url, type);
                    // Width and height fall back to 0 unless they are digits only: "640" gives
                    // 640, while "640.0", "-1" or a missing attribute give 0.
                    mediaFile.width = !TextUtils.isEmpty(width) && TextUtils.isDigitsOnly(width) ? Integer.parseInt(width) : 0;
                    mediaFile.height = !TextUtils.isEmpty(height) && TextUtils.isDigitsOnly(height) ? Integer.parseInt(height) : 0;

                    // Bitrate uses the same digits-only rule, with 0 as the fallback.
                    if (!TextUtils.isEmpty(bitRate) && TextUtils.isDigitsOnly(bitRate)) {
                        mediaFile.bitrate = Integer.parseInt(bitRate);
                    } else {
                        mediaFile.bitrate = 0;
                    }
                    mediaFiles.add(mediaFile);
                }
                // readText has already moved the parser onto this media file's end tag.
                parser.require(XmlPullParser.END_TAG, null, NativeStrings.decode(""));
            } else {
                skipElement(parser);
            }
        }
        parser.require(XmlPullParser.END_TAG, null, NativeStrings.decode(""));
    }

    /**
     * Reads the click-through URL (the last one wins) and click-tracking URLs, which go into
     * statistics under one fixed event key.
     */
    private static void parseCreativeExtras(@NonNull XmlPullParser parser, @NonNull VastAd ad) throws IOException, XmlPullParserException {
        String name;
        parser.require(XmlPullParser.START_TAG, null, NativeStrings.decode(""));
        while (parser.nextTag() == XmlPullParser.START_TAG) {
            if (parser.getEventType() != XmlPullParser.START_TAG) {
                continue;
            }
            name = parser.getName();
            if (name != null && name.equals(NativeStrings.decode(""))) {
                parser.require(XmlPullParser.START_TAG, null, NativeStrings.decode(""));
                ad.clickThroughUrl = readText(parser);
                parser.require(XmlPullParser.END_TAG, null, NativeStrings.decode(""));

            } else if (name != null && name.equals(NativeStrings.decode(""))) {
                parser.require(XmlPullParser.START_TAG, null, NativeStrings.decode(""));
                ad.statistics.add(new Pair<>(NativeStrings.decode(""), readText(parser)));
                parser.require(XmlPullParser.END_TAG, null, NativeStrings.decode(""));
            } else {
                skipElement(parser);
            }
        }
        parser.require(XmlPullParser.END_TAG, null, NativeStrings.decode(""));
    }

    /**
     * Consumes a whole element by counting depth from its start tag and ignoring text and other
     * events. For <a><b/></a>: it starts at 1 on a, goes to 2 on b's start, back to 1 on b's end,
     * and reaches 0 on a's end, where the parser is left. It throws IllegalStateException if
     * called off a start tag.
     */
    private static void skipElement(@NonNull XmlPullParser parser) throws XmlPullParserException, IOException {
        if (parser.getEventType() != XmlPullParser.START_TAG) {
            throw new IllegalStateException();
        }
        int level = 1;
        while (level != 0) {
            switch (parser.next()) {
                case XmlPullParser.END_TAG:
                    level--;
                    break;
                case XmlPullParser.START_TAG:
                    level++;
                    break;
            }
        }
    }

    private static class VASTExeption extends Exception {}
}
