/*
 * Drives a progress bar from video playback as a Playable. It reports ready while isVideoPlaying
 * on the held view is true. Each play call looks up the bar and either sets it to the playback
 * fraction or hides it once playback has stopped. If the lookup gives null, play does nothing.
 */
package app.ads;

import android.view.View;

import com.applovin.impl.adview.bd;

/**
 * Updates the video progress bar of the ad view.
 */
public class VideoProgressController implements Playable
{
    final bd adView;

    public VideoProgressController(final bd adView)
    {
        this.adView = adView;
    }

    @Override
    public boolean isReady()
    {
        return adView.isVideoPlaying();
    }

    @Override
    public void play()
    {
        if ( bd.getProgress( adView ) != null )
        {

            if ( adView.isVideoPlaying() )
            {
                final int maxProgressValue = bd.getProgress( adView ).getMax();

                final float positionPercentage = adView.videoView.getCurrentPosition() / (float) adView.videoView.getDuration();
                // The position fraction is scaled to the bar's maximum and truncated. For example,
                // at position 30 of a duration of 120 and a max of 100, 0.25 × 100 gives 25.
                final int progressValue = (int)(positionPercentage * maxProgressValue);

                bd.getProgress( adView ).setProgress( progressValue );
            }
            else
            {
                bd.getProgress( adView ).setVisibility( View.GONE );
            }
        }
    }
}
