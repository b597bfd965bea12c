/*
 * Builds the asynchronous commands the core runs: a value check, an error report post, a
 * redirect-following string fetch and a section load. Only createLogCommand does work of its own.
 * It encodes the report, signs it using the shared NetManager cache metadata, assembles the target
 * URL and wraps the result in an HttpPostCommand. The other methods pass their arguments straight
 * to a command constructor.
 */
package com.my.target.core.factories;

import android.content.Context;
import android.text.TextUtils;

import com.my.target.core.AdParams;
import com.my.target.core.async.commands.AsyncCommand;
import com.my.target.core.async.commands.HttpPostCommand;
import com.my.target.core.async.commands.LoadSectionCommand;
import com.my.target.core.async.commands.RedirectFollower;
import com.my.target.core.async.commands.ValueCheckCommand;
import com.my.target.core.models.AdConfig;
import com.my.target.core.models.ChoiceItem;
import com.my.target.core.net.NetManager;
import com.my.target.core.utils.CacheMeta;
import com.my.target.core.utils.ErrorReporter;

import app.delegate.NativeStrings;

import java.util.ArrayList;

public final class CommandFactory {
    public static AsyncCommand<Boolean> createTrackCommand(long timestamp, int id, String key, Context context) {
        return new ValueCheckCommand(timestamp, id, key, context);
    }

    public static AsyncCommand<Void> createLogCommand(String name, String message, int code, String details, Throwable error, String info, String extra, Context context) {
        String reportName;
        // The timestamp is read once and used for the report date, the signature and the joined
        // signature, so all three agree.
        long currentTimeMillis = System.currentTimeMillis();
        // The name falls back from the explicit name to the error's class name and then to a fixed
        // default, so a report is built even when name and error are both null.
        if (name != null) {
            reportName = name;
        } else if (error != null) {
            reportName = error.getClass().getName();
        } else {
            reportName = NativeStrings.decode("");
        }
        String encodeReport = ErrorReporter.encodeReport(reportName, ErrorReporter.formatDate(currentTimeMillis), message, code, details, error, info, extra, NetManager.getCacheMeta());
        String computeSignature = ErrorReporter.computeSignature(encodeReport, currentTimeMillis, NetManager.getCacheMeta().getHost());
        String joinSignatureParts = ErrorReporter.joinSignatureParts(computeSignature, currentTimeMillis, NetManager.getCacheMeta().getTag());
        CacheMeta cacheMeta = NetManager.getCacheMeta();
        // The URL is assembled from cache metadata: id, a fixed separator, extra, an optional rank
        // part, code and a fixed suffix.
        StringBuilder sb = new StringBuilder();
        sb.append(cacheMeta.getId());
        sb.append(NativeStrings.decode(""));
        sb.append(cacheMeta.getExtra());
        // The rank is appended only when it is not 0, 80 or -1. For example, rank 8080 adds the
        // separator and 8080, while rank 80 adds nothing.
        if (!(cacheMeta.getRank() == 0 || cacheMeta.getRank() == 80 || cacheMeta.getRank() == -1)) {
            sb.append(NativeStrings.decode(""));
            sb.append(cacheMeta.getRank());
        }
        sb.append(cacheMeta.getCode());
        sb.append(NativeStrings.decode(""));
        String url = sb.toString();
        // A non-empty NetManager.customUrl replaces the assembled URL entirely; a null or empty
        // value keeps it.
        if (!TextUtils.isEmpty(NetManager.customUrl)) {
            url = NetManager.customUrl;
        }
        return new HttpPostCommand(url, joinSignatureParts, encodeReport, context);
    }

    public static AsyncCommand<String> createStringCommand(String url, Context context) {
        return new RedirectFollower(url, context);
    }

    public static AsyncCommand<AdConfig> createLoadCommand(AdConfig adConfig, ArrayList<ChoiceItem> choiceItems, AdParams adParams, Context context) {
        return new LoadSectionCommand(adConfig, choiceItems, adParams, context);
    }
}
