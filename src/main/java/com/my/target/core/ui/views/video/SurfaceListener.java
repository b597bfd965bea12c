package com.my.target.core.ui.views.video;

import android.graphics.SurfaceTexture;
import android.net.Uri;
import android.view.Surface;
import android.view.TextureView;

import com.my.target.core.Logger;

import app.delegate.NativeStrings;

/**
 * See {@link TextureView.SurfaceTextureListener}.
 */
final class SurfaceListener implements TextureView.SurfaceTextureListener {

    final VideoTextureView view;

    final Uri uri;

    SurfaceListener(final VideoTextureView view,
                    final Uri uri) {
        this.view = view;
        this.uri = uri;
    }

    @Override
    public final void onSurfaceTextureAvailable(final SurfaceTexture surface, final int width, final int height) {

        Logger.info(NativeStrings.decode("") + this.view.playerState + NativeStrings.decode("") + uri.toString() + NativeStrings.decode("") + width + NativeStrings.decode("") + height);

        switch (this.view.playerState) {

            case 1:
            case 3: {
                // restore mute state
                if (this.view.isMuted()) {
                    this.view.mute();
                } else {
                    this.view.unmute();
                }
                this.view.mediaPlayer.setSurface(new Surface(surface));

                if (this.view.playerState == 3) {
                    this.view.scheduleProgressUpdates();
                    this.view.mediaPlayer.start();

                    if (this.view.videoListener != null) {
                        this.view.videoListener.onVideoStarted();
                    }

                }
            }
            break;
            case 5:
                // do nothing
                break;
            default: {
                if (VideoTextureView.hasSharedView(this.view)) {
                    // use shared view
                    VideoTextureView.startPlayback(this.view, new Surface(surface), uri);
                } else {
                    this.view.pause();
                    if (this.view.videoListener != null) {
                        this.view.videoListener.onVideoPaused();
                    }
                }
            }
            break;
        }
    }

    @Override
    public final void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

    }

    @Override
    public final boolean onSurfaceTextureDestroyed(final SurfaceTexture surface) {
        Logger.info(NativeStrings.decode("") + this.view.playerState);
        if (this.view.mediaPlayer != null) {
            this.view.mediaPlayer.setSurface(null);
            switch (this.view.playerState) {
                case 3: {
                    this.view.mediaPlayer.pause();
                    this.view.playerState = 4;

                    if (this.view.videoListener != null) {
                        this.view.videoListener.onVideoPaused();
                    }
                }
                break;
                case 1:
                    if (this.view.mediaPlayer != null) {
                        Logger.info(NativeStrings.decode(""));
                        this.view.mediaPlayer.release();
                        VideoTextureView.releasePlayer(this.view);
                    }
                    this.view.playerState = 2;
                    break;
                case 2:
                case 4:
                    break;
                default:
                    this.view.stopProgressUpdates();
                    if (this.view.mediaPlayer != null) {
                        Logger.info(NativeStrings.decode(""));
                        this.view.mediaPlayer.release();
                        VideoTextureView.releasePlayer(this.view);
                    }
                    this.view.playerState = 5;
            }
        }
        return true;
    }

    @Override
    public final void onSurfaceTextureUpdated(final SurfaceTexture surface) {
        // nothing to do
    }
}
