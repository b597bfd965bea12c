package com.my.target.core.facades;

import android.content.Context;

import com.my.target.core.AdParams;
import com.my.target.core.async.commands.AsyncCommand;
import com.my.target.core.async.commands.PageLoadCommand;
import com.my.target.core.models.AdConfig;
import com.my.target.core.models.ChoiceItem;
import com.my.target.core.net.NetManager;

import app.delegate.NativeStrings;

/**
 * An ad of one slot that loads its answer from the ad server and hands the parsed answer to its subclass.
 */
public abstract class BaseAd implements AdComponent {
    protected final AdParams adParams;
    protected final Context context;
    protected AdConfig adData;

    protected BaseAd(int slotId, String format, Context context) {
        this(new AdParams(slotId, format), context);
    }

    protected BaseAd(AdParams adParams, Context context) {
        this.adParams = adParams;
        this.context = context;
    }

    public final AdParams.ExtraParams getCustomParams() {
        return adParams.getExtraParams();
    }

    public final void setTrackingEnvironmentEnabled(boolean enabled) {
        adParams.setTrackingEnvironmentEnabled(enabled);
    }

    public void load() {
        ChoiceItem request = new ChoiceItem(NetManager.getAdUrl(adParams.getSlotId()));
        AsyncCommand<AdConfig> command = new PageLoadCommand(request, adParams, context);
        command.setCallback(new AsyncCommand.Listener<AdConfig>() {
            @Override
            public void onExecute(AsyncCommand<AdConfig> command, AdConfig config) {
                onAnswer(config, command.getUrl());
            }
        });
        command.start();
    }

    /** The server's answer, parsed (null if the request failed, with the error). */
    final void onAnswer(AdConfig config, String error) {
        if (config == null) {
            onLoadError(error != null ? error : NativeStrings.decode(""));
            return;
        }
        adData = config;
        onLoad(config);
    }

    protected abstract void onLoad(AdConfig config);

    protected abstract void onLoadError(String errorDescription);
}
