/*
 * Starts one MediaLoadCommand per item, all at once, and calls the callback after every command
 * has reported back. It tracks this by counting down from the list size.
 */
package com.my.target.core.net;

import android.content.Context;

import com.my.target.core.async.commands.AsyncCommand;
import com.my.target.core.async.commands.MediaLoadCommand;
import com.my.target.core.models.MediaData;

import java.util.List;

/**
 * Loads the media files of an ad (images and videos, through the disk cache), then calls back once all are done.
 */
public final class MediaLoader {

    public interface LoadCallback {
        void onLoad();
    }

    private static final MediaLoader instance = new MediaLoader();

    public static MediaLoader getInstance() {
        return instance;
    }

    public final void load(List<MediaData> items, Context context, final LoadCallback callback) {
        // An empty list would start no command, so nothing would ever call back; the callback runs
        // here directly instead.
        if (items.isEmpty()) {
            callback.onLoad();
            return;
        }
        // Held in a one-element array so the anonymous listener can decrement it; with 3 items the
        // count goes 3, 2, 1, 0, and only the last report calls back.
        final int[] pending = {items.size()};
        AsyncCommand.Listener<MediaData> listener = new AsyncCommand.Listener<MediaData>() {
            @Override
            public void onExecute(AsyncCommand<MediaData> command, MediaData result) {
                // The result is not inspected, so each report counts as one finished item.
                if (--pending[0] == 0) {
                    callback.onLoad();
                }
            }
        };
        for (MediaData item : items) {
            MediaLoadCommand command = new MediaLoadCommand(item, context);
            command.setCallback(listener);
            command.start();
        }
    }
}
