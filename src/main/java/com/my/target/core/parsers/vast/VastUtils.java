/*
 * Turns the output of a parsed ad response into banners and statistics stored in the sections of
 * an AdConfig. processSection is the entry point: the choice's type picks one of three section
 * kinds, the section is found in the config or created, and banners built from the parser's
 * creatives, plus impression stats from its impression URLs, are attached to it. Banner building
 * relies on parseDuration to turn time strings into seconds, and on createStatistic,
 * createDurationStat and scaleStats to turn event and URL pairs into Stat objects whose offsets
 * are expressed in seconds of the creative.
 */
package com.my.target.core.parsers.vast;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Pair;

import com.my.target.core.AdParams;
import com.my.target.core.Logger;
import com.my.target.core.factories.BannerFactory;
import com.my.target.core.factories.SectionFactory;
import com.my.target.core.models.ChoiceItem;
import com.my.target.core.models.BannerTag;
import com.my.target.core.models.AdConfig;
import com.my.target.core.models.banners.CompanionBanner;
import com.my.target.core.models.banners.Companion;
import com.my.target.core.models.banners.VideoBanner;
import com.my.target.core.models.sections.CardSection;
import com.my.target.core.models.sections.CategorySection;
import com.my.target.core.models.sections.GenreSection;
import com.my.target.core.models.sections.ImageSection;
import com.my.target.core.models.sections.SlideSection;
import com.my.target.core.models.sections.Section2;
import com.my.target.core.models.stats.ProgressStat;
import com.my.target.core.models.stats.Stat;
import com.my.target.core.parsers.ParserLog;
import com.my.target.nativeads.models.VideoData;

import static app.delegate.NativeStrings.decode;

import java.util.ArrayList;

public final class VastUtils {

    /**
     * Three fixed host strings that matchesHost compares for exact equality.
     */
    private static final String[] knownHosts;

    static {
        knownHosts = new String[]{
                decode(""),
                decode(""),
                decode("")
        };
    }

    /**
     * Returns false for a null or empty target; for two fixed vendor keys it is true only when the
     * target equals one of knownHosts exactly, and for any other key it is a prefix check on the
     * target combined with an equality check on the key.
     */
    static boolean matchesHost(@Nullable String target, @NonNull String vendorKey) {
        if (TextUtils.isEmpty(target)) return false;
        if (!decode("").equals(vendorKey) && !decode("").equals(vendorKey)) {
            return target.startsWith(decode("")) && vendorKey.equals(decode(""));
        }
        for (String host : knownHosts) {
            if (TextUtils.equals(target, host)) {
                return true;
            }
        }
        return false;
    }

    @NonNull
    static String cleanText(@NonNull String inp) {
        // Each replaceAll treats its first argument as a regular expression and works on the
        // previous step's output, so the three steps must keep this order; trim runs last.
        return inp.replaceAll(decode(""), decode(""))
                .replaceAll(decode(""), decode(""))
                .replaceAll(decode(""), decode("")).trim();
    }

    /**
     * Maps an event id, compared ignoring case, to a Stat for the given URL; a null or
     * unrecognised id yields null, because equalsIgnoreCase(null) is false.
     */
    @Nullable
    static Stat createStatistic(@Nullable String eventId, @NonNull String url, float duration) {
        if (decode("").equalsIgnoreCase(eventId)) {
            Stat start = new Stat(decode(""), url);
            return start;
        } else if (decode("").equalsIgnoreCase(eventId)) {
            ProgressStat q1 = new ProgressStat(decode(""), url);
            if (duration > 0) {
                q1.setPercent(duration * 0.25f);
            } else {
                q1.setDefaultPercent(25);
            }
            return q1;
        } else if (decode("").equalsIgnoreCase(eventId)) {
            ProgressStat mid = new ProgressStat(decode(""), url);
            if (duration > 0) {
                mid.setPercent(duration * 0.5f);
            } else {
                mid.setDefaultPercent(50);
            }
            return mid;
        } else if (decode("").equalsIgnoreCase(eventId)) {
            ProgressStat q3 = new ProgressStat(decode(""), url);
            if (duration > 0) {
                q3.setPercent(duration * 0.75f);
            } else {
                q3.setDefaultPercent(75);
            }
            return q3;
        } else if (decode("").equalsIgnoreCase(eventId)) {
            ProgressStat com = new ProgressStat(decode(""), url);
            if (duration > 0) {
                com.setPercent(duration);
            } else {
                com.setDefaultPercent(100);
            }
            return com;
        } else if (decode("").equalsIgnoreCase(eventId)) {
            return new Stat(decode(""), url);
        } else if (decode("").equalsIgnoreCase(eventId)) {
            return new Stat(decode(""), url);
        } else if (decode("").equalsIgnoreCase(eventId)) {
            return new Stat(decode(""), url);
        } else if (decode("").equalsIgnoreCase(eventId)) {
            return new Stat(decode(""), url);
        } else if (decode("").equalsIgnoreCase(eventId)) {
            return new Stat(decode(""), url);
        } else if (decode("").equalsIgnoreCase(eventId)) {
            return new Stat(decode(""), url);
        } else if (decode("").equalsIgnoreCase(eventId)) {
            return new Stat(decode(""), url);
        } else if (decode("").equalsIgnoreCase(eventId)) {
            return new Stat(decode(""), url);
        } else if (decode("").equalsIgnoreCase(eventId)) {
            return new Stat(decode(""), url);
        } else if (decode("").equalsIgnoreCase(eventId)) {
            return new Stat(decode(""), url);
        } else if (decode("").equalsIgnoreCase(eventId)) {
            return new Stat(decode(""), url);
        }
        return null;
    }

    /**
     * Returns the section it found or created, or null if the factory returns none; banners are
     * only added when a sub-container keyed by key is found inside it, otherwise the section is
     * returned untouched.
     */
    @Nullable
    static Section2 processSection(@NonNull AdConfig config, @NonNull VASTParser mainParser, @NonNull AdParams choice, @NonNull ChoiceItem data, @NonNull String key, @NonNull Context ctx) {
        Section2 section = null;
        SlideSection genre = null;
        CardSection cat = null;
        String type = choice.getType();
        if (type.equals(decode(""))) {
            section = config.findSection(decode(""));
            if (section != null) {
                if (section instanceof  GenreSection) {
                    genre = ((GenreSection) section).findGenre(key);
                }
            } else {
                // The new section is cast straight to GenreSection, so the factory must return
                // that type for this name or a ClassCastException follows.
                section = SectionFactory.createSection(decode(""), 0);
                if (section != null) {
                    config.addSection(section);
                    genre = ((GenreSection) section).findGenre(key);
                }
            }
            // Either the existing section is not a GenreSection or no genre matches key; nothing
            // is added then.
            if (genre == null) return section;
            ArrayList<VastAd> processedCreatives = mainParser.creatives;
            ArrayList<Companion> comps = mainParser.companions;
            String textZoneCaption = mainParser.adText;
            CompanionBanner topDummy;
            for (VastAd vast : processedCreatives) {
                ArrayList<VastAd.MediaFile> files = vast.mediaFiles;
                VastAd.MediaFile media = null;
                // Starts from the first media file; when there are several and the first's MIME
                // type lacks a fixed substring, the loop replaces it with the last matching file,
                // since it never breaks, and keeps the first if none match.
                if (files != null && !files.isEmpty()) {
                    media = files.get(0);
                    if (files.size() > 1 &&
                            !media.mimeType.contains(decode(""))) {
                        for (VastAd.MediaFile file : files) {
                            if (file.mimeType.contains(decode(""))) {
                                media = file;
                            }
                        }
                    }
                }
                topDummy = null;
                // Creatives without a banner type, with an unparseable or non-positive duration,
                // or with no media file add no banner.
                if (!TextUtils.isEmpty(vast.bannerType)) {
                    float duration = parseDuration(vast.duration, ctx);
                    if (duration <= 0) continue;
                    BannerTag banner = null;
                    if (media != null) {
                        banner = new BannerTag(media.url);
                        banner.setBitrate(media.bitrate);
                    }
                    if (banner != null) {
                        topDummy = BannerFactory.createVideoBanner(vast.bannerType);
                        topDummy.setBannerTag(banner);
                        topDummy.setDuration(duration);
                        topDummy.setCtaText(textZoneCaption);
                        if (!TextUtils.isEmpty(vast.clickTrackingUrl)) {
                            topDummy.setTrackingLink(cleanText(vast.clickTrackingUrl));
                        }
                        // Per-creative event stats get their offsets in seconds of this creative,
                        // then the choice's own stats are rescaled to the same duration.
                        for (Pair<String, String> stat : vast.percentStats) {
                            Stat q = createStatistic(stat.first, stat.second, duration);
                            if (q != null) {
                                topDummy.addStat(q);
                            }
                        }
                        for (Pair<String, String> stat : vast.durationStats) {
                            ProgressStat q = createDurationStat(stat.first, stat.second, ctx);
                            if (q != null) {
                                topDummy.addStat(q);
                            }
                        }
                        topDummy.addStats(scaleStats(data.getStats(), duration));
                        if (data.getClickUrl() != null) {
                            topDummy.setClickUrl(data.getClickUrl());
                        }
                        // The same companion list from the parser is set on every video banner of
                        // this response.
                        if (comps != null) {
                            topDummy.setCompanions(comps);
                        }
                    }
                }
                if (topDummy != null) {
                    genre.addBanner(topDummy);
                }
            }
            // Section stats and one impression Stat per impression URL are added even when no
            // creative produced a banner.
            genre.addStats(data.getSectionStats());
            for (String imp : mainParser.impressionUrls) {
                genre.addStat(new Stat(decode(""), imp));
            }
        } else if (type.equals(decode(""))) {
            section = config.findSection(decode(""));
            if (section != null) {
                if (section instanceof CategorySection) {
                    cat = ((CategorySection) section).findCategory(key);
                }
            } else {
                section = SectionFactory.createSection(decode(""), 0);
                if (section != null) {
                    config.addSection(section);
                    cat = ((CategorySection) section).findCategory(key);
                }
            }
            // Same lookup rules as the first branch, but banners come from createBanner, which
            // also handles skip offsets and keeps every media file.
            if (cat == null) return section;
            ArrayList<VastAd> processedCreatives = mainParser.creatives;
            String textZoneCaption = mainParser.adText;
            for (VastAd vast : processedCreatives) {
                CompanionBanner topDummy = createBanner(vast, textZoneCaption, data, ctx);
                if (topDummy != null) {
                    cat.addBanner(topDummy);
                }
            }
            cat.addStats(data.getSectionStats());
            for (String imp : mainParser.impressionUrls) {
                cat.addStat(new Stat(decode(""), imp));
            }
        } else if (type.equals(decode(""))) {
            section = config.findSection(decode(""));
            if (section == null) {
                section = SectionFactory.createSection(decode(""), 0);
            }
            ImageSection imgSect;
            if (section instanceof ImageSection) {
                imgSect = (ImageSection) section;
            } else {
                imgSect = null;
            }
            // A section of another type found under this name is returned as is.
            if ((imgSect == null)) return section;
            ArrayList<VastAd> processedCreatives = mainParser.creatives;
            String textZoneCaption = mainParser.adText;
            // Only the first creative is turned into a banner for this section type.
            if (!processedCreatives.isEmpty()) {
                VastAd vc = processedCreatives.get(0);
                CompanionBanner topDummy = createBanner(vc, textZoneCaption, data, ctx);
                if (topDummy != null) {
                    imgSect.addBanner(topDummy);
                }
            }
            for (String imp : mainParser.impressionUrls) {
                imgSect.addStat(new Stat(decode(""), imp));
            }
            config.addSection(imgSect);
        }
        return section;
    }

    /**
     * Returns null when the banner type is empty, the duration is missing or non-positive, or the
     * creative has no media files; otherwise every media file becomes one VideoData entry.
     */
    @Nullable
    private static CompanionBanner createBanner(@NonNull VastAd vast, @NonNull String textZoneCaption, @NonNull ChoiceItem data, @NonNull Context context) {

        if (TextUtils.isEmpty(vast.bannerType)) return null;
        CompanionBanner topDummy = BannerFactory.createHtmlBanner(vast.bannerType);
        float duration = parseDuration(vast.duration, context);
        if (duration <= 0) return null;
        topDummy.setDuration(duration);
        topDummy.setCtaText(textZoneCaption);
        if (!TextUtils.isEmpty(vast.clickTrackingUrl)) {
            topDummy.setTrackingLink(cleanText(vast.clickTrackingUrl));
        }
        // A non-empty skip offset always marks the banner skippable, but a skip time is set only
        // when the offset resolves to more than zero seconds.
        if (!TextUtils.isEmpty(vast.skipOffset)) {
            topDummy.setSkippable(true);
            float skipAfter = -1.0f;
            if (vast.skipOffset != null) {
                if (vast.skipOffset.contains(decode(""))) {
                    try {
                        // Percent form: the last character is dropped and the rest must be a whole
                        // number, so 25 with a duration of 40 gives 40 / 100 * 25 = 10 seconds;
                        // anything else leaves skipAfter at -1.
                        int percent = Integer.parseInt(vast.skipOffset.substring(0, vast.skipOffset.length() - 1));
                        Logger.log(decode("") + vast.skipOffset + decode(""));
                        skipAfter = (float) (duration / 100.0 * percent);
                    } catch (NumberFormatException e) {
                        // not a whole percentage: no skip time
                    }
                } else if (vast.skipOffset.contains(decode(""))) {
                    // Time form is parsed like the duration; a failure gives -1 and so no skip
                    // time.
                    skipAfter = parseDuration(vast.skipOffset, context);
                }
            }
            if (skipAfter > 0) {
                topDummy.setSkipAfter(skipAfter);
            }
        }

        for (Pair<String, String> stat : vast.percentStats) {
            Stat q = createStatistic(stat.first, stat.second, duration);
            if (q != null) {
                topDummy.addStat(q);
            }
        }
        for (Pair<String, String> stat : vast.durationStats) {
            ProgressStat q = createDurationStat(stat.first, stat.second, context);
            if (q != null) {
                topDummy.addStat(q);
            }
        }
        topDummy.addStats(scaleStats(data.getStats(), duration));
        ArrayList<VideoData> vids = new ArrayList<>();
        for (VastAd.MediaFile mf : vast.mediaFiles) {
            VideoData vid = new VideoData(mf.url);
            vid.setWidth(mf.width);
            vid.setHeight(mf.height);
            vid.setBitrate(mf.bitrate);
            vids.add(vid);
        }
        // The banner object was already built and filled, but it is dropped when no media file
        // produced a VideoData.
        if (vids.isEmpty()) return null;
        topDummy.setVideoData(vids);
        return topDummy;
    }

    /**
     * Returns a new list of the same stats in the same order; only stats of one fixed type with a
     * positive percent are replaced, the rest are the same objects.
     */
    @NonNull
    private static ArrayList<Stat> scaleStats(@NonNull ArrayList<Stat> vastStats, float duration) {
        ArrayList<Stat> scaled = new ArrayList<>(vastStats.size());
        for (Stat queued : vastStats) {
            // Stats with this type are cast to ProgressStat, so any Stat carrying it must be one.
            if (decode("").equals(queued.getType())) {
                ProgressStat reg = (ProgressStat) queued;
                float percent = reg.getPercent();
                if (percent > 0) {
                    // A copy is made rather than changing the original, so the choice's shared
                    // stats stay as percents for other creatives: 50 with a duration of 30 becomes
                    // 15 seconds.
                    reg = new ProgressStat(reg.getType(), reg.getUrl());
                    reg.setPercent((float) (duration / 100.0 * percent));
                    queued = reg;
                }
            }
            scaled.add(queued);
        }
        return scaled;
    }

    /**
     * Gives a progress stat at an absolute offset in seconds; zero is accepted, and only a failed
     * parse (-1) yields null.
     */
    @Nullable
    private static ProgressStat createDurationStat(@NonNull String durationString, @NonNull String urlTemplate, @NonNull Context context) {
        ProgressStat dur = new ProgressStat(decode(""), urlTemplate);
        float seconds = parseDuration(durationString, context);
        if (seconds >= 0) {
            dur.setPercent(seconds);
            return dur;
        }
        return null;
    }

    // Returns the duration in seconds, or -1 if the string cannot be parsed.
    private static float parseDuration(@NonNull String durationString, @NonNull Context context) throws NumberFormatException {

        float retVal;
        try {

            // Without the millisecond marker the seconds run to the end of the string; with it
            // they end at the marker and the digits after it are read as milliseconds exactly as
            // written.
            int secondsEnd = durationString.length();
            long ms = 0;

            if (durationString.contains(decode(""))) {
                secondsEnd = durationString.indexOf(decode(""));
                ms = Long.parseLong(durationString.substring(durationString.indexOf(decode("")) + 1));
            }

            // Hours are the text before the first occurrence of a delimiter, minutes lie between
            // that and its last occurrence, and seconds follow the last occurrence.
            long seconds = Long.parseLong(durationString.substring(durationString.lastIndexOf(decode("")) + 1, secondsEnd));
            long minutes = Long.parseLong(durationString.substring(durationString.indexOf(decode("")) + 1, durationString.lastIndexOf(decode(""))));
            long hours = Long.parseLong(durationString.substring(0, durationString.indexOf(decode(""))));

            //calculating total miliseconds
            long totalms = Long.valueOf(ms + (seconds * 1000) + (minutes * 60 * 1000) + (hours * 60 * 60 * 1000));
            // Hours 1, minutes 2, seconds 3 and 500 ms give 3723500 ms, which is 3723.5 seconds.
            retVal = (float) totalms / 1000.0f;
        } catch (Exception e) {
            Logger.log(decode("") + durationString);
            ParserLog.sendTrackingRequestWithUrl(decode("") + durationString, decode(""), context);
            retVal = -1.0f;
        }
        return retVal;
    }

}
