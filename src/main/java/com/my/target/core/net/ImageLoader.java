/*
 * Loads ad images either as a batch or one at a time. A batch is handed to MediaLoader, with the
 * callback adapted to MediaLoader's own interface. A single image goes into an ImageView through a
 * MediaLoadCommand. The class is one shared instance that keeps no state, and loadImages and
 * loadImage are aliases of the two load methods.
 */
package com.my.target.core.net;

import android.content.Context;
import android.widget.ImageView;

import com.my.target.core.async.commands.AsyncCommand;
import com.my.target.core.async.commands.MediaLoadCommand;
import com.my.target.core.models.MediaData;
import com.my.target.nativeads.models.ImageData;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads ad images (through the disk cache) into image views, or a set of them with a callback.
 */
public final class ImageLoader {

    public interface LoadCallback {
        void onLoad();
    }

    private static final ImageLoader instance = new ImageLoader();

    public static ImageLoader getInstance() {
        return instance;
    }

    public final void load(List<? extends MediaData> images, Context context, final LoadCallback callback) {
        // Copies the list into a new ArrayList so that MediaLoader, which takes a List of
        // MediaData, accepts a list of any MediaData subtype.
        MediaLoader.getInstance().load(new ArrayList<MediaData>(images), context, new MediaLoader.LoadCallback() {
            @Override
            public void onLoad() {
                callback.onLoad();
            }
        });
    }

    public final void loadImages(List<? extends MediaData> images, Context context, LoadCallback callback) {
        load(images, context, callback);
    }

    public final void load(final ImageData image, final ImageView view) {
        // An image whose bitmap is already present is shown at once, without starting a command.
        if (image.getData() != null) {
            view.setImageBitmap(image.getData());
            return;
        }
        MediaLoadCommand command = new MediaLoadCommand(image, view.getContext());
        command.setCallback(new AsyncCommand.Listener<MediaData>() {
            @Override
            public void onExecute(AsyncCommand<MediaData> c, MediaData result) {
                // Checks the data again after the command reports, and leaves the view unchanged
                // if it is still null.
                if (image.getData() != null) {
                    view.setImageBitmap(image.getData());
                }
            }
        });
        command.start();
    }

    public final void loadImage(ImageData image, ImageView view) {
        load(image, view);
    }
}
