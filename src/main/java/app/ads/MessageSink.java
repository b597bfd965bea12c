package app.ads;

public interface MessageSink {

    void onMessage(String tag, int errorCode);

    void onMessage(String tag);

    // The names some callers use for the same two calls.

    default void onError(String tag, int errorCode) {
        onMessage(tag, errorCode);
    }

    default void onFailure(String tag, int errorCode) {
        onMessage(tag, errorCode);
    }

    default void onSuccess(String tag) {
        onMessage(tag);
    }
}
