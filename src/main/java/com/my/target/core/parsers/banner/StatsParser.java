/*
 * Turns the stat entries in a banner's JSON into tracking stat objects. parseStats walks an array
 * of the banner and skips entries that lack a type or URL. It maps each remaining type to a plain
 * BaseStat, a Stat with a duration limit, or a StatBundle holding a percent plus either durations
 * or pixels. Malformed entries are dropped, some after a tracking request through ParserLog. parse
 * wraps that list in Stat objects, and parseSimpleStats keeps each type and URL as read. Both
 * parsing methods first set the static ParserLog prefix, which is shared state that stays set
 * after they return.
 */
package com.my.target.core.parsers.banner;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import app.delegate.NativeStrings;

import com.my.target.core.models.stats.BaseStat;
import com.my.target.core.models.stats.Stat;
import com.my.target.core.models.stats.StatBundle;
import com.my.target.core.parsers.ParserLog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public final class StatsParser {

    /**
     * Builds the list in array order. A missing array gives an empty list, and an entry that is
     * not an object, or whose type or URL is empty, is skipped without failing the whole parse.
     */
    @NonNull
    static ArrayList<BaseStat> parseStats(@NonNull JSONObject banner, @NonNull Context context) {
        // Assigned before any JsonParser call so the prefix is in place for the whole pass; being
        // static, it stays set after the method returns.
        ParserLog.ParserLogState.prefix = NativeStrings.decode("");

        ArrayList<BaseStat> result = new ArrayList<>();

        JSONArray adjustTrackers = JsonParser.getJsonArray(banner, NativeStrings.decode(""));
        if (adjustTrackers == null) {
            return result;
        }

        for (int i = 0; i < adjustTrackers.length(); i++) {
            JSONObject object = JsonParser.getJsonObjectAt(i, adjustTrackers, NativeStrings.decode(""), context);
            if (object == null) {
                continue;
            }

            String type = JsonParser.getString(object, NativeStrings.decode(""), NativeStrings.decode(""), true, context);
            String url = JsonParser.getString(object, NativeStrings.decode(""), NativeStrings.decode(""), true, context);
            // TextUtils.isEmpty treats null as empty, so type is non-null in the equals
            // comparisons below.
            if (!TextUtils.isEmpty(type) && !TextUtils.isEmpty(url)) {
                // map the stat type onto one of the known kinds, -1 for any other type
                int kind;
                if (type.equals(NativeStrings.decode(""))) {
                    kind = 0;
                } else if (type.equals(NativeStrings.decode(""))) {
                    kind = 1;
                } else if (type.equals(NativeStrings.decode(""))) {
                    kind = 2;
                } else if (type.equals(NativeStrings.decode(""))) {
                    kind = 3;
                } else {
                    kind = -1;
                }
                switch (kind) {
                    case 0: {
                        // Kinds 0 and 1 store a fixed type in place of the one read, keeping only
                        // the URL from the entry.
                        BaseStat baseStat = new BaseStat(NativeStrings.decode(""), url);
                        result.add(baseStat);
                        break;
                    }
                    case 1: {
                        BaseStat baseStat = new BaseStat(NativeStrings.decode(""), url);
                        result.add(baseStat);
                        break;
                    }
                    case 2: {
                        // Keeps the type as read. If both duration keys are present, only the one
                        // checked first is applied; with neither, the stat is added without
                        // limits. A value that reads as -1, the default when it can't be read,
                        // breaks out before result.add, so the entry is dropped.
                        Stat stat = new Stat(type, url);
                        if (object.has(NativeStrings.decode(""))) {
                            final float minDuration = (float) JsonParser.getDouble(object, NativeStrings.decode(""), -1.0, true, context);
                            if (minDuration == -1) {
                                break;
                            }
                            stat.setMinDuration(minDuration);
                        } else if (object.has(NativeStrings.decode(""))) {
                            final float maxDuration = (float) JsonParser.getDouble(object, NativeStrings.decode(""), -1.0, true, context);
                            if (maxDuration == -1) {
                                break;
                            }
                            stat.setMaxDuration(maxDuration);
                        }
                        result.add(stat);
                        break;
                    }
                    case 3: {
                        // A percent outside 0 to 100, including the -1 default for an unreadable
                        // value, sends a tracking request and drops the entry; for example 150 is
                        // dropped, while 0 and 100 are kept.
                        final int percent = JsonParser.getInt(object, NativeStrings.decode(""), -1, true, context);
                        if (percent < 0 || percent > 100) {
                            ParserLog.sendTrackingRequest(NativeStrings.decode(""), NativeStrings.decode(""), context);
                            break;
                        }
                        StatBundle statBundle = null;

                        // The duration form is checked first, so it wins over the pixel form when
                        // an entry has keys for both.
                        if (object.has(NativeStrings.decode("")) && (object.has(NativeStrings.decode("")) || object.has(NativeStrings.decode("")))) {
                            final boolean allowOpenOnPauseMode = JsonParser.getBoolean(object, NativeStrings.decode(""), false);
                            final float minDuration = (float) JsonParser.getDouble(object, NativeStrings.decode(""), -1.0, false, context);
                            final float maxDuration = (float) JsonParser.getDouble(object, NativeStrings.decode(""), -1.0, false, context);

                            // One non-negative bound is enough: min -1 and max 5 gives a bundle
                            // whose min stays -1. Only when both are negative, as with -1 and -1,
                            // is the entry dropped and the two values appended into the logged
                            // message.
                            if (minDuration >= 0 || maxDuration >= 0) {
                                statBundle = new StatBundle(NativeStrings.decode(""), url);
                                statBundle.setAllowOpenOnPauseMode(allowOpenOnPauseMode);
                                statBundle.setMinDuration(minDuration);
                                statBundle.setMaxDuration(maxDuration);
                            } else {
                                final String noDuration = new StringBuilder(NativeStrings.decode(""))
                                        .append(minDuration)
                                        .append(NativeStrings.decode(""))
                                        .append(maxDuration).toString();
                                ParserLog.sendTrackingRequest(noDuration, NativeStrings.decode(""), context);
                            }
                        } else if (object.has(NativeStrings.decode(""))) {
                            // A negative or unreadable pixel value is logged and the entry
                            // dropped; zero is accepted.
                            final float pixels = (float) JsonParser.getDouble(object, NativeStrings.decode(""), -1.0, true, context);
                            if (pixels < 0) {
                                ParserLog.sendTrackingRequest(NativeStrings.decode(""), NativeStrings.decode(""), context);
                            } else {
                                statBundle = new StatBundle(NativeStrings.decode(""), url);
                                statBundle.setPixels(pixels);
                            }

                        } else {
                            ParserLog.sendTrackingRequest(NativeStrings.decode(""), NativeStrings.decode(""), context);
                        }

                        // statBundle stays null on every failed branch above, so only a bundle
                        // that passed its checks gets the percent and is added.
                        if (statBundle != null) {
                            statBundle.setPercent(percent);
                            result.add(statBundle);
                        }
                        break;
                    }
                    default:
                        // Any other type is kept unchanged as a BaseStat with its own type string.
                        result.add(new BaseStat(type, url));
                        break;
                }
            }
        }

        return result;
    }

    /** The stats of a banner, each as a Stat. */
    @NonNull
    static ArrayList<Stat> parse(@NonNull JSONObject banner, @NonNull Context context) {
        // Order follows parseStats, and each element, whatever its subclass, is passed through
        // Stat.of.
        ArrayList<Stat> result = new ArrayList<>();
        for (BaseStat stat : parseStats(banner, context)) {
            result.add(Stat.of(stat));
        }
        return result;
    }

    /**
     * Unlike parseStats, does no type mapping or checks beyond a non-empty type and URL. Each such
     * entry becomes a BaseStat with both values as read, in array order, and a missing array gives
     * an empty list.
     */
    @NonNull
    public static ArrayList<BaseStat> parseSimpleStats(@NonNull JSONObject banner, @NonNull Context context) {
        // The same shared static prefix as in parseStats, set before any reading.
        ParserLog.ParserLogState.prefix = NativeStrings.decode("");

        ArrayList<BaseStat> result = new ArrayList<>();

        JSONArray stats = JsonParser.getJsonArray(banner, NativeStrings.decode(""));
        if (stats == null) {
            return result;
        }

        for (int i = 0; i < stats.length(); i++) {
            JSONObject object = JsonParser.getJsonObjectAt(i, stats, NativeStrings.decode(""), context);

            if (object == null) {
                continue;
            }

            String type = JsonParser.getString(object, NativeStrings.decode(""), NativeStrings.decode(""), true, context);
            String url = JsonParser.getString(object, NativeStrings.decode(""), NativeStrings.decode(""), true, context);

            if (!TextUtils.isEmpty(type) && !TextUtils.isEmpty(url)) {
                BaseStat baseStat = new BaseStat(type, url);
                result.add(baseStat);
            }
        }

        return result;
    }
}
