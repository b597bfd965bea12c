package com.my.target.core.ui;

import android.view.View;

/**
 * The fullscreen video of a native ad (see VideoDialogView): what its controls tell their listener.
 */
public final class VideoDialog {

    public interface DialogListener {
        void onCtaClick(View view);

        void onReplayClick();

        void onPauseClick();

        void onPlayClick();
    }
}
