/*
 * Reacts to the surface lifecycle of a TextureView on behalf of a VideoTextureView, reading and
 * changing that view's integer state, player and listener. When a surface becomes available,
 * states 1 and 3 hand it to the existing player, with state 3 also resuming playback, state 5
 * ignores it, and any other state either starts playback through a shared view or pauses. When the
 * surface is destroyed, the player is detached from it first, then paused, released or left alone
 * by state, moving state to 4, 2 or 5. The view and uri are fixed at construction.
 */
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

    /**
     * The view whose state, player and listener every callback reads and modifies; this listener
     * keeps no state of its own.
     */
    final VideoTextureView view;

    /**
     * Passed to startPlayback when a surface arrives in a state without a player to reuse, and
     * written to the availability log.
     */
    final Uri uri;

    SurfaceListener(final VideoTextureView view,
                    final Uri uri) {
        this.view = view;
        this.uri = uri;
    }

    @Override
    public final void onSurfaceTextureAvailable(final SurfaceTexture surface, final int width, final int height) {

        Logger.info(NativeStrings.decode("") + this.view.state + NativeStrings.decode("") + uri.toString() + NativeStrings.decode("") + width + NativeStrings.decode("") + height);

        switch (this.view.state) {

            case 1:
            case 3: {
                // restore mute state
                if (this.view.isMuted()) {
                    this.view.mute();
                } else {
                    this.view.unmute();
                }
                // Each new SurfaceTexture gets a fresh Surface, because onSurfaceTextureDestroyed
                // detached the player from the previous one.
                this.view.player.setSurface(new Surface(surface));

                // Only state 3 resumes; progress updates are scheduled before start, and the
                // listener then receives onStart.
                if (this.view.state == 3) {
                    this.view.scheduleProgressUpdates();
                    this.view.player.start();

                    if (this.view.videoListener != null) {
                        this.view.videoListener.onStart();
                    }

                }
            }
            break;
            case 5:
                // do nothing
                break;
            // Covers every state other than 1, 3 and 5, including the 2 and 4 that
            // onSurfaceTextureDestroyed leaves behind.
            default: {
                if (VideoTextureView.hasSharedView(this.view)) {
                    // use shared view
                    this.view.startPlayback(new Surface(surface), uri);
                } else {
                    this.view.pause();
                    if (this.view.videoListener != null) {
                        this.view.videoListener.onPause();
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
        Logger.info(NativeStrings.decode("") + this.view.state);
        if (this.view.player != null) {
            // Detaching comes before any pause or release, so the player no longer holds the
            // texture that is being destroyed.
            this.view.player.setSurface(null);
            switch (this.view.state) {
                case 3: {
                    // State 3 pauses and becomes 4, so the next available surface goes through the
                    // default branch.
                    this.view.player.pause();
                    this.view.state = 4;

                    if (this.view.videoListener != null) {
                        this.view.videoListener.onPause();
                    }
                }
                break;
                // State 1 releases the player and moves to 2; states 2 and 4 leave the player and
                // state untouched.
                case 1:
                    if (this.view.player != null) {
                        Logger.info(NativeStrings.decode(""));
                        this.view.player.release();
                        VideoTextureView.releasePlayer(this.view);
                    }
                    this.view.state = 2;
                    break;
                case 2:
                case 4:
                    break;
                // Any other state stops progress updates, releases the player and becomes 5, which
                // onSurfaceTextureAvailable then ignores.
                default:
                    this.view.stopProgressUpdates();
                    if (this.view.player != null) {
                        Logger.info(NativeStrings.decode(""));
                        this.view.player.release();
                        VideoTextureView.releasePlayer(this.view);
                    }
                    this.view.state = 5;
            }
        }
        // Returning true lets the TextureView release the SurfaceTexture itself, since nothing
        // here keeps using it.
        return true;
    }

    @Override
    public final void onSurfaceTextureUpdated(final SurfaceTexture surface) {
        // nothing to do
    }
}
