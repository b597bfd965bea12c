package com.my.target.core.async.commands;

import android.content.Context;

import com.my.target.core.AdParams;
import com.my.target.core.models.AdConfig;
import com.my.target.core.models.ChoiceItem;

import java.util.ArrayList;

/**
 * Loads further ad items (the chained choice items of an answer) into an existing AdConfig.
 */
public final class LoadSectionCommand extends PageLoadCommand {

    private final ArrayList<ChoiceItem> items;

    public LoadSectionCommand(AdConfig config, ArrayList<ChoiceItem> items, AdParams params, Context context) {
        super(context);
        this.result = config;
        this.items = items;
        this.settings = params;
    }

    @Override
    protected void load() {
        loadChain(items, result, new HttpFetcher());
    }
}
