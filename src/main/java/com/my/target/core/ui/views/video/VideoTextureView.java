/*
 * Plays a video through Android's MediaPlayer onto a TextureView, using one shared view that
 * obtain hands from owner to owner. load builds the source Uri, starts playback at once if the
 * texture exists, and installs a surface listener that starts or reattaches the player when the
 * texture appears or resizes. startPlayback reuses the current player in the waiting, playing and
 * paused states; otherwise it builds a new player and prepares it asynchronously, and onPrepared
 * starts it. A self-reposting 200 ms runnable reports progress to the VideoListener and stops
 * playback after 50 ticks without progress. The integer state field is read and written by all
 * these paths, and it selects each branch.
 */
package com.my.target.core.ui.views.video;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Surface;
import android.view.TextureView;

import com.my.target.core.Logger;
import com.my.target.core.controllers.CallAwaiter;
import com.my.target.nativeads.models.VideoData;

import decoder.StringDecoder;

import java.lang.ref.WeakReference;

/**
 * Implements the MediaPlayer callbacks itself, so each player that startPlayback creates reports
 * preparation, completion and errors back to this view.
 */
@TargetApi(14)
public class VideoTextureView extends TextureView implements MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener, MediaPlayer.OnPreparedListener {
    /**
     * Weak reference to the current holder of the shared view; obtain notifies it through
     * onVideoViewLost when the view is handed over.
     */
    private static WeakReference<CallAwaiter> ownerRef;
    /**
     * The shared view that obtain returns; it is replaced only when a caller passes a different
     * Context.
     */
    private static VideoTextureView instance;
    VideoListener videoListener;
    /**
     * Null until startPlayback creates a player; stopPlayback and releasePlayer set it back to
     * null.
     */
    MediaPlayer player;
    // 0 idle, 1 preparing, 2 waiting, 3 playing, 4 paused, 5 stopped
    int state;
    /**
     * Frame grabbed by pauseAndCapture; the progress runnable clears it once the player is playing
     * again.
     */
    private Bitmap lastFrame;
    private VideoData videoData;
    /**
     * Once stopRecording sets this, scheduleProgressUpdates posts nothing and stopProgressUpdates
     * no longer removes a runnable that is already posted.
     */
    private boolean progressLocked;
    // number of consecutive 200 ms ticks without progress
    private int stallCount;
    private float volume = 1.0F;
    /**
     * Last known position in milliseconds; it is compared on each tick to detect stalls, used as
     * the seek target when playback resumes, and reset to 0 by stopPlayback.
     */
    private int positionMs;
    private int durationMs;
    private boolean muted;
    /**
     * Stops the runnable from being posted twice while it is already scheduled.
     */
    private boolean progressScheduled;
    private final Runnable progressRunnable = new Runnable() {
        @Override
        public final void run() {
            if (player != null && player.isPlaying()) {
                state = 3;
                lastFrame = null;
                // 50 ticks of 200 ms is about 10 seconds with an unchanged position; playback is
                // stopped with onStop, but only when a listener is set.
                if (stallCount >= 50) {
                    if (videoListener != null) {
                        Logger.log(StringDecoder.decode(""));
                        stopPlayback(true);
                    }
                } else if (positionMs != player.getCurrentPosition()) {
                    stallCount = 0;
                    positionMs = player.getCurrentPosition();
                    durationMs = player.getDuration();
                    if (videoListener != null) {
                        videoListener.onProgress((float) positionMs / 1000F, (float) durationMs / 1000F);
                    }
                } else {
                    stallCount++;
                }
            } else if (state == 1) {
                if (stallCount >= 50) {
                    Logger.log(StringDecoder.decode(""));
                    stopPlayback(true);
                } else {
                    stallCount++;
                }
            }
            // Reposts unconditionally, so only removeCallbacks in stopProgressUpdates ends the
            // loop.
            postDelayed(this, 200L);
        }
    };

    public VideoTextureView(Context context) {
        super(context);
    }

    /**
     * On later calls, the previous owner is told it lost the view before the new owner is
     * recorded, even when the same owner calls again.
     */
    public static VideoTextureView obtain(CallAwaiter callAwaiter, Context context) {
        VideoTextureView videoTextureView;
        if (instance == null) {
            videoTextureView = new VideoTextureView(context);
            instance = videoTextureView;
            ownerRef = new WeakReference<>(callAwaiter);
        } else {
            if (ownerRef != null) {
                CallAwaiter previous = ownerRef.get();
                ownerRef.clear();
                ownerRef = null;
                if (previous != null) {
                    previous.onVideoViewLost();
                }
            }
            // Reference comparison; a different Context releases the old view's player and builds
            // a fresh view.
            if (instance.getContext() != context) {
                instance.release();
                instance = new VideoTextureView(context);
            }
            ownerRef = new WeakReference<>(callAwaiter);
        }

        return instance;
    }

    public final Bitmap getLastFrame() {
        return lastFrame;
    }

    /**
     * Returns 0 whenever the player is not playing, including while paused; the paused position
     * lives in positionMs instead.
     */
    public final float getPosition() {
        return player != null && player.isPlaying() ? player.getCurrentPosition() / 1000.0F : 0.0F;
    }

    public final float getDuration() {
        return player != null && player.isPlaying() ? player.getDuration() / 1000.0F : 0.0F;
    }

    public final int getState() {
        return state;
    }

    public final boolean isMuted() {
        return muted;
    }

    /**
     * A non-positive value mutes but keeps the stored volume, so unmute restores it: after
     * setVolume(0.8) then setVolume(0), volume stays 0.8. The listener hears about the change only
     * when a player exists.
     */
    public void setVolume(float paramFloat) {
        if (paramFloat <= 0.0F) {
            muted = true;
        } else {
            muted = false;
            volume = paramFloat;
        }

        if (player != null) {
            player.setVolume(paramFloat, paramFloat);
            if (videoListener != null) {
                videoListener.onVolumeChanged(paramFloat);
            }
        }
    }

    public void setVideoListener(VideoListener videoListener) {
        this.videoListener = videoListener;
    }

    /**
     * State 2 makes the next startPlayback resume the existing player, and makes the surface
     * listener start playback when the texture appears.
     */
    public void setWaitingState() {
        state = 2;
    }

    public final void load(final VideoData vd, boolean waiting) {
        if (videoListener != null) {
            videoListener.onLoadStart();
        }
        Uri uri;
        // Inline data is turned into a Uri by prefixing it with a fixed string; otherwise the
        // VideoData URL is used.
        if (!TextUtils.isEmpty(vd.getData())) {
            uri = Uri.parse(StringDecoder.decode("") + vd.getData());
        } else {
            uri = Uri.parse(vd.getUrl());
        }
        // Switching to different VideoData stops the old player without onStop and returns to
        // idle, so startPlayback builds a new player.
        if (videoData != null && vd != videoData) {
            stopPlayback(false);
            state = 0;
        }

        videoData = vd;
        if (waiting) {
            state = 2;
        }
        Logger.log(StringDecoder.decode("") + uri.toString() + StringDecoder.decode("") + getStateName() + StringDecoder.decode("") + getMeasuredHeight() + StringDecoder.decode("") + getMeasuredWidth());
        // If the texture is not ready yet, playback starts from onSurfaceTextureAvailable below.
        if (isAvailable()) {
            startPlayback(createSurface(), uri);
        }

        // Each load replaces the listener, which keeps the uri of that call.
        setSurfaceTextureListener(new SurfaceTextureListener() {
            public final synchronized void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
                // A player that is already running only needs the new surface.
                if (player != null && (state == 3 || player.isPlaying() && state == 2)) {
                    player.setSurface(new Surface(surface));
                    return;
                }
                if (state == 2) {
                    startPlayback(new Surface(surface), uri);
                    return;
                }

                // In any other state with no playback to start, the video is reported as finished
                // at full length, e.g. durationMs 30000 gives onProgress(30.0, 30.0), then onStop.
                float duration = (float) durationMs / 1000F;
                if (videoListener != null) {
                    videoListener.onProgress(duration, duration);
                    videoListener.onStop();
                }
            }

            // Returning false leaves releasing the SurfaceTexture to the caller rather than the
            // view.
            public final boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                return false;
            }

            // Each handled state re-enters startPlayback with a fresh surface. States 2 and 5 are
            // not handled here.
            public final synchronized void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
                Logger.log(StringDecoder.decode("") + getStateName());
                if (state == 1) {
                    startPlayback(createSurface(), uri);
                } else if (state == 3) {
                    startPlayback(createSurface(), uri);
                } else if (state == 4) {
                    if (player != null && player.isPlaying()) {
                        Logger.log(StringDecoder.decode("") + getStateName());
                        startPlayback(createSurface(), uri);
                    } else {
                        Logger.log(StringDecoder.decode(""));
                        // Setting state 1 makes startPlayback return right after scheduling
                        // progress, so the runnable then counts ticks toward the 10 second stop.
                        state = 1;
                        startPlayback(createSurface(), uri);
                    }
                } else if (state == 0) {
                    startPlayback(createSurface(), uri);
                }
            }

            public final void onSurfaceTextureUpdated(SurfaceTexture surface) {
                Logger.log(StringDecoder.decode("") + getStateName());
                // Each frame that arrives while preparing counts toward the same limit of 50 as
                // the runnable.
                if (state == 1 && !player.isPlaying()) {
                    if (stallCount >= 50) {
                        Logger.log(StringDecoder.decode(""));
                        stopPlayback(true);
                    } else {
                        stallCount++;
                    }
                }
            }
        });
    }

    /**
     * Does nothing without a surface; this happens when createSurface finds no texture.
     */
    void startPlayback(Surface surface, Uri uri) {
        Logger.log(StringDecoder.decode("") + getStateName() + StringDecoder.decode("") + uri.toString());
        if (surface == null) {
            return;
        }

        scheduleProgressUpdates();
        // Waiting resumes the existing player, playing swaps the surface, paused swaps the surface
        // and reports a pause, and preparing returns. Every other case falls through to building a
        // new player.
        switch (state) {
            case 2:
                if (player != null) {
                    Logger.log(StringDecoder.decode("") + getStateName());
                    Logger.log(StringDecoder.decode(""));
                    if (player != null) {
                        scheduleProgressUpdates();
                        state = 3;
                        if (muted) {
                            mute();
                        } else {
                            unmute();
                        }

                        player.setSurface(surface);
                        player.start();
                        // Seeking after start resumes from the position saved by pauseAndCapture,
                        // seekTo or the last progress tick.
                        player.seekTo(positionMs);
                        if (videoListener != null) {
                            videoListener.onResume();
                        }
                    } else {
                        state = 0;
                    }

                    return;
                }

                break;
            case 3:
                if (player != null && player.isPlaying()) {
                    player.setSurface(surface);
                    return;
                }

                break;
            case 4:
                if (player != null) {
                    Logger.log(StringDecoder.decode("") + getStateName());
                    player.setSurface(surface);
                    if (videoListener != null) {
                        videoListener.onPause();
                    }

                    return;
                }

                break;
            case 1:
                return;
        }
        // The stall count is reset so the preparation limit starts again for the new player.
        state = 1;
        stallCount = 0;
        if (player != null) {
            player.release();
        }
        player = new MediaPlayer();
        player.setOnPreparedListener(this);
        player.setOnErrorListener(this);
        player.setOnCompletionListener(this);
        player.setSurface(surface);
        // If setting the source or preparing throws, onError2 is called and state stays 1, so the
        // runnable stops playback after 50 ticks.
        try {
            player.setDataSource(getContext(), uri);
            player.prepareAsync();
        } catch (Exception e) {
            if (videoListener != null) {
                videoListener.onError2(e.getMessage());
            }
        }
    }

    private Surface createSurface() {
        return isAvailable() ? new Surface(this.getSurfaceTexture()) : null;
    }

    /**
     * Leaves the stored volume untouched so that unmute can restore it.
     */
    public final void mute() {
        muted = true;
        if (player != null) {
            player.setVolume(0.0F, 0.0F);
        }
        if (videoListener != null) {
            videoListener.onVolumeChanged(0.0F);
        }
    }

    public final void unmute() {
        muted = false;
        if (player != null) {
            player.setVolume(volume, volume);
        }
        if (videoListener != null) {
            videoListener.onVolumeChanged(volume);
        }
    }

    private String getStateName() {
        switch (state) {
            case 1:
                return StringDecoder.decode("");
            case 2:
                return StringDecoder.decode("");
            case 3:
                return StringDecoder.decode("");
            case 4:
                return StringDecoder.decode("");
            case 5:
                return StringDecoder.decode("");
            default:
                return StringDecoder.decode("");
        }
    }

    public final void release() {
        Logger.log(StringDecoder.decode("") + getStateName());
        stopPlayback(true);
    }

    /**
     * The listener is called before the player is torn down. The state ends at 5 even when no
     * player existed.
     */
    private void stopPlayback(boolean callListener) {
        Logger.log(StringDecoder.decode("") + getStateName() + StringDecoder.decode("") + callListener);
        if (videoListener != null && callListener) {
            videoListener.onStop();
        }
        positionMs = 0;
        stopProgressUpdates();
        if (player != null) {
            player.stop();
            player.release();
            player = null;
        }

        state = 5;
    }

    final void scheduleProgressUpdates() {
        if (!progressScheduled && !progressLocked) {
            progressScheduled = true;
            postDelayed(progressRunnable, 200L);
        }
    }

    /**
     * The flag is cleared even when progressLocked keeps the runnable posted.
     */
    final void stopProgressUpdates() {
        progressScheduled = false;
        if (!progressLocked) {
            removeCallbacks(progressRunnable);
        }
    }

    /**
     * Sets state 2 rather than 4, so the next startPlayback resumes with start and a seek to
     * positionMs, which is the last position the runnable recorded.
     */
    public final void pause() {
        stopProgressUpdates();
        if (player != null && player.isPlaying()) {
            Logger.log(StringDecoder.decode(""));
            state = 2;
            player.pause();
        }
    }

    /**
     * When enough is true, grabs a bitmap at the video's own size before pausing. State becomes 4
     * whatever it was before, but onPause fires only when leaving the playing state.
     */
    public final void pauseAndCapture(boolean enough) {
        stopProgressUpdates();
        Logger.log(StringDecoder.decode("") + getStateName());
        if (player != null) {
            if (enough && videoData != null) {
                lastFrame = this.getBitmap(videoData.getWidth(), videoData.getHeight());
            }

            int previousState = state;
            state = 4;
            if (previousState == 3) {
                if (player.isPlaying()) {
                    player.pause();
                    positionMs = player.getCurrentPosition();
                }

                if (videoListener != null) {
                    videoListener.onPause();
                }
            }
        }
    }

    /**
     * Stored as well, so a player created later resumes from this point.
     */
    public final void seekTo(int timeMs) {
        positionMs = timeMs;
        if (player != null) {
            player.seekTo(timeMs);
        }
    }

    /**
     * Sets the player directly to 0.3 without changing volume or muted and without telling the
     * listener.
     */
    public final void lowerVolume() {
        if (player != null) {
            player.setVolume(0.3F, 0.3F);
        }

    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        Logger.log(StringDecoder.decode("") + getStateName());
        // Callbacks in any other state are ignored.
        if (state == 1) {
            if (isAvailable()) {
                Logger.log(StringDecoder.decode("") + getVisibility() + StringDecoder.decode("") + getHeight() + StringDecoder.decode("") + getWidth());
                mediaPlayer.setSurface(createSurface());
                if (muted) {
                    mute();
                } else {
                    unmute();
                }

                mediaPlayer.start();
                if (positionMs != 0) {
                    mediaPlayer.seekTo(positionMs);
                }

                state = 3;
                if (videoListener != null) {
                    videoListener.onStart();
                }
            } else {
                // With no texture the state stays 1, and the stall counter eventually stops
                // playback.
                Logger.log(StringDecoder.decode(""));
            }
        }
    }

    public final void stopRecording() {
        progressLocked = true;
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        float duration = (float) mediaPlayer.getDuration() / 1000.0F;
        if (videoListener != null) {
            videoListener.onProgress(duration, duration);
            videoListener.onFinish();
        }
    }

    @Override
    public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
        if (videoListener != null) {
            videoListener.onError2(StringDecoder.decode("") + what + StringDecoder.decode("") + extra);
        }
        stopPlayback(true);
        return true;
    }

    /** Whether the view is the shared one (see obtain). */
    static boolean hasSharedView(VideoTextureView view) {
        return instance == view;
    }

    /** Forgets the view's player once it is released. */
    static void releasePlayer(VideoTextureView view) {
        // Clears only the field; it does not stop or release the MediaPlayer.
        view.player = null;
    }

    /**
     * Clears the owner only if it matches, so a later obtain does not notify this caller.
     */
    public static void stopVideoRecord(CallAwaiter callAwaiter) {
        if (ownerRef != null && ownerRef.get() == callAwaiter) {
            ownerRef.clear();
            ownerRef = null;
        }

    }

    public interface VideoListener {

        void onVolumeChanged(float paramFloat);

        /**
         * Both arguments are in seconds: position first, then duration.
         */
        void onProgress(float paramFloat1, float paramFloat2);

        void onLoadStart();

        void onStart();

        void onPause();

        void onResume();

        void onStop();

        void onFinish();

        void onError2(String paramString);
    }
}
