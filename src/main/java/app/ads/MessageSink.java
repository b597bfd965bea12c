package app.ads;

public interface MessageSink {

    void onMessage(String tag, int errorCode);

    void onMessage(String tag);
}
