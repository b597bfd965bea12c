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
    bd.ueReVB(this.view, new WeakReference<>(mp));
    float volume = (bd.ImBaQm(this.view) ? 0.0F : 1.0F);
    mp.setVolume(volume, volume);
    int videoWidth = mp.getVideoWidth();
    int videoHeight = mp.getVideoHeight();
    this.view.yGRW3g = (int) TimeUnit.MILLISECONDS.toSeconds(mp.getDuration());
    this.view.PhhTc.setAspectSize(videoWidth, videoHeight);
    mp.setDisplay(this.view.PhhTc.getHolder());
    mp.setOnErrorListener(new MediaErrorListener(this));
    if (bd.TVwhV(this.view) == 0L) {
      bd.pwf99(this.view);
      bd.d0oY9(this.view);
      bd.KvbMkE(this.view);
      bd.zvjSPH(this.view);
      this.view.TVwhV();
    }
  }
}
