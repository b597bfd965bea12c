package app.ads;

@SuppressWarnings("ALL")
public interface Logger {
    void debug(String tag, String message);

    void error(String tag, String message);

    void error(String tag, String message, Throwable throwable);

    void info(String tag, String message);

    void info(String tag, String message, Throwable throwable);

    void verbose(String tag, String message);

    void warn(String tag, String message);

    void warn(String tag, String message, Throwable throwable);
}
