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
        return adView.pwf99();
    }

    @Override
    public void play()
    {
        if ( bd.j2l1I( adView ) != null )
        {

            if ( adView.pwf99() )
            {
                final int maxProgressValue = bd.j2l1I( adView ).getMax();

                final float positionPercentage = adView.PhhTc.getCurrentPosition() / (float) adView.PhhTc.getDuration();
                final int progressValue = (int)(positionPercentage * maxProgressValue);

                bd.j2l1I( adView ).setProgress( progressValue );
            }
            else
            {
                bd.j2l1I( adView ).setVisibility( View.GONE );
            }
        }
    }
}
