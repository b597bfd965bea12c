/*
 * Writes a key and a timestamp into the shared disk cache under the index, turned into a string,
 * and reports as its Boolean result whatever the cache's put call returns.
 */
package com.my.target.core.async.commands;

import android.content.Context;

import app.delegate.NativeStrings;

import com.my.target.core.Logger;
import com.my.target.core.utils.DiskCache;

public final class ValueCheckCommand extends AsyncCommand2<Boolean> {
    private String key;
    private long timestamp;
    private int index;

    public ValueCheckCommand(final long timestamp, final int index, final String key, final Context context) {
        super(context);

        this.index = index;
        this.key = key;
        this.timestamp = timestamp;
    }

    @Override
    protected final void load() {
        DiskCache diskCache = DiskCache.getInstance(appContext);

        // With no cache instance the command reports false instead of failing.
        if (diskCache == null) {
            result = false;
            Logger.log(NativeStrings.decode(""));
            return;
        }

        result = diskCache.put(Integer.toString(index), key, timestamp);
        Logger.log(NativeStrings.decode("") + result);
    }
}
