/*
 * Runs when the media player is ready. It gives the view a weak reference to the player and sets
 * both channels to silence or full volume from the view's mute state. It also stores the duration
 * in whole seconds, sizes the video view to the video, attaches its surface and installs an error
 * listener.
 */
package app.ads;

import android.media.MediaPlayer;

import com.applovin.impl.adview.bd;

import java.lang.ref.WeakReference;
import java.util.concurrent.TimeUnit;

public class VideoPreparedListener implements MediaPlayer.OnPreparedListener {
  final bd view;


  public VideoPreparedListener(bd castButtonView) {
    this.view = castButtonView;
  }

  @Override
  public void onPrepared(MediaPlayer mp) {
    bd.setPlayer(this.view, new WeakReference<>(mp));
    float volume = (bd.isMuted(this.view) ? 0.0F : 1.0F);
    mp.setVolume(volume, volume);
    int videoWidth = mp.getVideoWidth();
    int videoHeight = mp.getVideoHeight();
    // Truncates, so a duration of 90500 ms is stored as 90 seconds.
    this.view.videoSeconds = (int) TimeUnit.MILLISECONDS.toSeconds(mp.getDuration());
    this.view.videoView.setAspectSize(videoWidth, videoHeight);
    mp.setDisplay(this.view.videoView.getHolder());
    mp.setOnErrorListener(new MediaErrorListener(this));
    // The countdown, progress, skip button, start report and playback run only while the view's
    // recorded video start is still 0.
    if (bd.getVideoStart(this.view) == 0L) {
      bd.startCountdown(this.view);
      bd.startProgress(this.view);
      bd.scheduleSkipButton(this.view);
      bd.reportVideoStarted(this.view);
      this.view.startVideo();
    }
  }
}
