package com.my.target.core.async;

import android.content.Context;

import com.my.target.core.factories.CommandFactory;

/**
 * Builds an error report and sends it, signed, to the log server (CommandFactory.createLogCommand).
 */
public final class ErrorReporter {

    private final String message;
    private String name;
    private int code;
    private String details;
    private Throwable throwable;
    private String info;
    private String extra;
    private Context context;

    public ErrorReporter(String message) {
        this.message = message;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final void setClassName(String className) {
        this.name = className;
    }

    public final void setSourceClass(String sourceClass) {
        this.name = sourceClass;
    }

    public final void setTag(String tag) {
        this.name = tag;
    }

    public final void setCode(int code) {
        this.code = code;
    }

    public final void setLevel(int level) {
        this.code = level;
    }

    public final void setTimeout(int level) {
        this.code = level;
    }

    public final void setMessage(String details) {
        this.details = details;
    }

    public final void setType(String type) {
        this.details = type;
    }

    public final void setException(Throwable throwable) {
        this.throwable = throwable;
    }

    public final void setThrowable(Throwable throwable) {
        this.throwable = throwable;
    }

    public final void setBody(String body) {
        this.info = body;
    }

    public final void setUrl(String url) {
        this.info = url;
    }

    public final void setSlotId(String slotId) {
        this.extra = slotId;
    }

    public final void setBannerId(String bannerId) {
        this.extra = bannerId;
    }

    public final void setContext(Context context) {
        this.context = context;
    }

    public final void send() {
        if (context == null) {
            return;
        }
        CommandFactory.createLogCommand(name, message, code, details, throwable, info, extra, context).start();
    }
}
