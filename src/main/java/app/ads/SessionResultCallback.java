package app.ads;

/** Hands a click on the dialog's ad on to the session's click listener. */
class SessionResultCallback implements EventCallback {
    final AdSession session;

    SessionResultCallback(AdSession session) {
        this.session = session;
    }

    @Override
    public void onEvent(AdInfo adInfo) {
        EventCallback listener = session.getRewardListener();
        if (listener != null) {
            listener.onEvent(adInfo);
        }
    }
}
