/*
 * Routes a raw ad server response to one of two parsers and reports failures instead of throwing
 * them to the caller. The text is trimmed and, if it starts with a particular marker, rebuilt from
 * its parts. It is then sent to VASTParser when VASTParser.isVast accepts it. Otherwise it goes to
 * JSON parsing, where only a response whose version field has major number 2 reaches
 * SectionParser. The static ParserLog.ParserLogState fields are filled before VAST parsing and
 * read back to build the error report, so they hold whichever values were written last.
 */
package com.my.target.core.parsers;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.my.target.core.AdParams;
import com.my.target.core.Logger;
import com.my.target.core.async.ErrorReporter;
import com.my.target.core.models.AdConfig;
import com.my.target.core.models.ChoiceItem;
import com.my.target.core.parsers.banner.SectionParser;
import com.my.target.core.parsers.vast.VASTParser;

import app.delegate.NativeStrings;

import org.json.JSONException;
import org.json.JSONObject;

public class AdResponseParser {
    /**
     * Only static methods are used, so instances are never created.
     */
    private AdResponseParser() {
    }

    /**
     * Results go into adConfig as side effects, and nothing is returned; the adParams section type
     * and cache flag steer the JSON path.
     */
    public static void parseResponse(@Nullable String adResponse, @NonNull AdConfig adConfig, @NonNull AdParams adParams, @NonNull ChoiceItem choiceItem, @NonNull Context context) {
        if (adResponse != null) {
            adResponse = adResponse.trim();
        }
        // Null or marker-only input is logged and dropped, leaving adConfig untouched.
        if (adResponse == null || adResponse.equals(NativeStrings.decode(""))) {
            Logger.log(NativeStrings.decode(""));
            return;
        }
        // rebuild a wrapped response from its parts
        if (adResponse.indexOf(NativeStrings.decode("")) == 0) {
            int start = adResponse.indexOf(NativeStrings.decode(""));
            if (start >= 0) {
                // Moves start a fixed 12 characters past the first match, so the closing search
                // begins after that span.
                start += 12;
                int end = adResponse.indexOf(NativeStrings.decode(""), start);
                if (end >= start) {
                    int nextStart = adResponse.indexOf(NativeStrings.decode(""), end);
                    // ++end moves end one character past the closing match before the test, so the
                    // next part must begin at or after that point.
                    if (nextStart >= ++end) {
                        int nextEnd = adResponse.indexOf(NativeStrings.decode(""), nextStart);
                        if (nextEnd >= nextStart) {
                            // Joins the text up to start, a decoded insert and the tail from
                            // nextEnd, then applies a replace; if any index test above fails,
                            // adResponse keeps its trimmed form.
                            String vast = (adResponse.substring(0, start) + NativeStrings.decode("")
                                    + adResponse.substring(nextEnd)).replace(NativeStrings.decode(""), NativeStrings.decode(""));
                            adResponse = NativeStrings.decode("") + vast + NativeStrings.decode("")
                                    + adResponse.substring(end, nextStart);
                        }
                    }
                }
            }
        }
        if (VASTParser.isVast(adResponse)) {
            Logger.log(NativeStrings.decode(""));
            Logger.log(NativeStrings.decode(""));
            // Set before parsing because the catch block below reads these fields back for the
            // report.
            ParserLog.ParserLogState.tag = (VASTParser.class.getSimpleName());
            ParserLog.ParserLogState.sourceClass = (AdResponseParser.class.getName());
            ParserLog.ParserLogState.slotId = (adConfig.getName());
            ParserLog.ParserLogState.prefix = NativeStrings.decode("");
            ParserLog.ParserLogState.suffix = NativeStrings.decode("");

            // A successful VAST parse returns here, so the JSON path never runs for VAST input.
            try {
                VASTParser.parse(adResponse, adConfig, adParams, choiceItem, context);
                return;
            } catch (Throwable e) {
                String error = e.getMessage();
                Logger.log(NativeStrings.decode("") + error);
                // String.valueOf turns a null message into the text "null", so the contains check
                // cannot fail on null.
                String niError = String.valueOf(error);
                if (niError.contains(NativeStrings.decode(""))) {
                    int finish = niError.indexOf(NativeStrings.decode(""));
                    niError = niError.substring(0, finish);
                }
                niError += NativeStrings.decode("") + ParserLog.ParserLogState.prefix + NativeStrings.decode("") + ParserLog.ParserLogState.suffix;
                ErrorReporter errorReporter = new ErrorReporter(niError);
                errorReporter.setSourceClass(ParserLog.ParserLogState.sourceClass);
                errorReporter.setTimeout(40);
                errorReporter.setMessage(NativeStrings.decode(""));
                // The body sent is the trimmed and possibly rebuilt response, not the raw
                // argument.
                errorReporter.setBody(adResponse);
                errorReporter.setSlotId(ParserLog.ParserLogState.slotId);
                errorReporter.setContext(context);
                errorReporter.send();
                return;
            }
        }

        Logger.log(NativeStrings.decode(""));

        try {
            // Throws JSONException when the text is not a JSON object, which the catch below turns
            // into a report.
            JSONObject jsonResponse = new JSONObject(adResponse);
            Logger.log(NativeStrings.decode(""));

            if (isVersionTwo(jsonResponse)) {
                Logger.log(NativeStrings.decode(""));
                SectionParser.parseSections(jsonResponse, adConfig, adParams.getSectionType(), context, choiceItem);

                // Banner ids are cached only after the sections have been parsed, and only when
                // adParams enables caching.
                if (adParams.isCacheEnabled()) adConfig.cacheBannerIds();
                Logger.log(NativeStrings.decode(""));
                return;
            }
            // A version other than 2 is only logged; no report is sent and adConfig gets no
            // sections.
            Logger.log(NativeStrings.decode(""));
        } catch (Exception jsonParseException) {
            Logger.log(NativeStrings.decode("") + jsonParseException.getMessage());
            ErrorReporter errorReporter = new ErrorReporter(NativeStrings.decode(""));
            errorReporter.setSourceClass(AdResponseParser.class.getName());
            errorReporter.setTimeout(40);
            errorReporter.setMessage(NativeStrings.decode(""));
            errorReporter.setBody(adResponse);
            errorReporter.setSlotId(adConfig.getName());
            errorReporter.setContext(context);
            errorReporter.send();
        }
    }

    /**
     * Reads a string field and parses the text before the first separator as a base-10 integer.
     * For example "2" gives true, while "12" gives false and "x" fails parsing and gives false. A
     * missing field, or a separator at index 0 or absent, also gives false.
     */
    private static boolean isVersionTwo(@NonNull JSONObject jsonResponse) {
        try {
            String version = jsonResponse.getString(NativeStrings.decode(""));
            Logger.log(NativeStrings.decode("") + version);
            int point = version.indexOf(NativeStrings.decode(""));
            if (point > 0) {
                String major = version.substring(0, point);
                try {
                    int v = Integer.parseInt(major, 10);
                    if (v == 2) return true;
                } catch (NumberFormatException ignored) {
                }
            }
        } catch (JSONException ignored) {
        }
        return false;
    }
}
