package app.ads;

import android.media.MediaPlayer;

import com.applovin.impl.adview.bd;

/**
 * Forwards media playback completion to the ad view.
 */
public class CompletionListener implements MediaPlayer.OnCompletionListener {
    final bd adView;

    public CompletionListener(bd adView) {
        this.adView = adView;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        bd.onVideoEnded(adView);
    }
}
