/*
 * Posts a log task with the error codes to the root view's thread and returns true, which keeps
 * MediaPlayer from then calling its completion listener.
 */
package app.ads;

import android.media.MediaPlayer;

import com.applovin.impl.adview.bd;

class MediaErrorListener implements MediaPlayer.OnErrorListener {
    final VideoPreparedListener owner;

    MediaErrorListener(VideoPreparedListener listener) {
        owner = listener;
    }

    @Override
    public boolean onError(MediaPlayer mediaPlayer, int i, int i2) {
        bd.getRoot(owner.view).post(new LogTask(this, i, i2));
        return true;
    }
}
