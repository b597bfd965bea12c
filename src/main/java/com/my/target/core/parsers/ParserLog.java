/*
 * Static helpers that send parser error reports through ErrorReporter, each tagged with the source
 * class and slot id from the shared ParserLogState fields and a timeout of 40. The two tracking
 * senders append a decoded separator, ParserLogState.prefix, another decoded piece and
 * ParserLogState.suffix to the given URL; the exception reporter uses the URL as is. Callers must
 * fill ParserLogState first, as AdResponseParser and SectionParser do, or the report carries
 * whatever a previous parser left there.
 */
package com.my.target.core.parsers;

import android.content.Context;

import app.delegate.NativeStrings;

import com.my.target.core.Logger;
import com.my.target.core.async.ErrorReporter;

public final class ParserLog {
    public static void sendTrackingRequest(String trackingUrl, String errorMessage, Context context) {
        // A null prefix or suffix is written into the URL as the text "null" by string
        // concatenation.
        String finalTrackingUrl = trackingUrl + NativeStrings.decode("") +
                ParserLog.ParserLogState.prefix + NativeStrings.decode("") + ParserLog.ParserLogState.suffix;
        ErrorReporter errorReporter = new ErrorReporter(finalTrackingUrl);
        errorReporter.setSourceClass(ParserLog.ParserLogState.sourceClass);
        errorReporter.setTimeout(40);
        errorReporter.setMessage(NativeStrings.decode("") + errorMessage);
        errorReporter.setSlotId(ParserLog.ParserLogState.slotId);
        errorReporter.setContext(context);
        errorReporter.send();
    }

    /**
     * Logs the URL with the exception message, then attaches the exception itself rather than a
     * text message.
     */
    public static void reportException(String urlAd, Exception e, Context context) {
        Logger.log(urlAd + NativeStrings.decode("") + e.getMessage());
        ErrorReporter errorReporter = new ErrorReporter(urlAd);
        errorReporter.setSourceClass(ParserLog.ParserLogState.sourceClass);
        errorReporter.setTimeout(40);
        errorReporter.setException(e);
        errorReporter.setSlotId(ParserLog.ParserLogState.slotId);
        errorReporter.setContext(context);
        errorReporter.send();
    }

    /**
     * The string overload adds nothing of its own; it builds the same URL and message as
     * sendTrackingRequest.
     */
    public static void reportException(String urlAd, String errorMessage, Context context) {
        sendTrackingRequest(urlAd, errorMessage, context);
    }

    /**
     * Builds its URL and message the same way as sendTrackingRequest; only the parameter name
     * differs.
     */
    public static void sendTrackingRequestWithUrl(String rootUrl, String errorMessage, Context context) {
        String finalTrackingUrl = rootUrl + NativeStrings.decode("") + ParserLog.ParserLogState.prefix +
                NativeStrings.decode("") + ParserLog.ParserLogState.suffix;
        ErrorReporter errorReporter = new ErrorReporter(finalTrackingUrl);
        errorReporter.setSourceClass(ParserLog.ParserLogState.sourceClass);
        errorReporter.setTimeout(40);
        errorReporter.setMessage(NativeStrings.decode("") + errorMessage);
        errorReporter.setSlotId(ParserLog.ParserLogState.slotId);
        errorReporter.setContext(context);
        errorReporter.send();
    }

    /**
     * Plain public static fields with no locking, null until first assigned; each parser entry
     * point overwrites the ones it uses.
     */
    public static final class ParserLogState {
        public static String slotId;
        public static String sourceClass;
        public static String prefix;
        public static String suffix;
        public static String tag;
        public static String stage;
        public static String requestId;
        public static String className;
        public static String url;
        public static String step;
        public static String subject;
    }
}
