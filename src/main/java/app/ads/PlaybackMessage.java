package app.ads;

/** The session's load of an ad to show: shows the ad that comes, or tells the session's load listener why none came. */
class PlaybackMessage implements PlaybackListener {
    final AdSession session;
    final String zoneId;

    PlaybackMessage(AdSession session, String zoneId) {
        this.session = session;
        this.zoneId = zoneId;
    }

    @Override
    public void onEvent(AdInfo adInfo) {
        session.onFailed(adInfo, zoneId);
    }

    @Override
    public void onProgress(int code) {
        session.dispatchDelayed(code);
    }
}
