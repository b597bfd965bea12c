/*
 * Action that already holds its response tree; when run, it logs and feeds that tree straight to
 * handleResponse.
 */
package app.ads;

import app.delegate.NativeStrings;

final class ShowAdAction extends AdAction {
    private final TreeNode config;

    ShowAdAction(TreeNode config, ActionParams params, PlaybackListener listener, RatingManager manager) {
        super(params, listener, manager);
        // The super constructor runs first, so params and listener reach it before these null
        // checks reject them.
        if (config == null) throw new IllegalArgumentException(NativeStrings.ACFKO(""));
        if (params == null) throw new IllegalArgumentException(NativeStrings.ACFKO(""));
        if (listener == null) throw new IllegalArgumentException(NativeStrings.ACFKO(""));
        this.config = config;
    }

    @Override
    public void run() {
        logger.log(tag, NativeStrings.ACFKO(""));
        this.handleResponse(this.config);
    }
}
