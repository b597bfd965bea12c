package com.facebook.ads.internal.util;

import app.delegate.NativeStrings;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.StringTokenizer;

import org.json.JSONArray;

public class StackTraces {

    private static final int STACK_TRACE_MAX_CHARS = 90;

    /**
     * Truncates long messages.
     * <p>
     * Given a {@code message}, returns it cut to fewer than {@value #STACK_TRACE_MAX_CHARS}
     * characters at a token boundary (or to its first {@value #STACK_TRACE_MAX_CHARS} characters
     * if no token fits), followed by a fixed suffix that is not counted in the limit.
     * <p>
     * If the message is not truncated, it is returned as-is.
     *
     * @param message the message string or {@code null}
     * @return the truncated message; {@code null} iff {@code message} is {@code null}
     */
    public static final String truncate(final String message) {
        if (message == null) {
            return message;
        }
        final StringTokenizer newliner = new StringTokenizer(message, NativeStrings.decode(""), true);
        if (message.length() <= STACK_TRACE_MAX_CHARS) {
            // Short enough, keep it.
        } else if (message.length() <= STACK_TRACE_MAX_CHARS + 3 && message.endsWith(NativeStrings.decode(""))) {
            // Already ends with the suffix, keep it.
        } else {
            int charCount = 0;
            while (newliner.hasMoreTokens()) {
                int newCharCount = charCount + newliner.nextToken()
                        .length();
                if (newCharCount < STACK_TRACE_MAX_CHARS) {
                    charCount = newCharCount;
                }
            }
            if (charCount == 0) {
                return new StringBuilder()
                        .append(message.substring(0,
                                STACK_TRACE_MAX_CHARS))
                        .append(NativeStrings.decode(""))
                        .toString();
            }
            return new StringBuilder()
                    .append(message.substring(0, charCount))
                    .append(NativeStrings.decode(""))
                    .toString();
        }
        return message;
    }

    public static final String stackTraceToString(Throwable throwable) {
        if (throwable == null) {
            return null;
        }

        StringWriter writer = new StringWriter();
        PrintWriter printer = new PrintWriter(writer);
        throwable.printStackTrace(printer);
        printer.close();
        return writer.toString();
    }

    public static final String stackTraceToJson(StackTraceElement[] stackTraceElements) {
        JSONArray frames = new JSONArray();
        for (StackTraceElement stackTraceElement : stackTraceElements) {
            frames.put(stackTraceElement.toString());
        }
        return frames.toString();
    }
}
