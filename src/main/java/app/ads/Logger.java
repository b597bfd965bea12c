/*
 * A logging interface with eight abstract methods for the debug, error, info, verbose and warn
 * levels, some with a Throwable. Every default method only forwards to one of these abstract
 * methods.
 */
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

    // Shorter and older names of the same calls.

    default void d(String tag, String message) {
        debug(tag, message);
    }

    /**
     * A debug call that carries a throwable is routed to warn, not to debug.
     */
    default void debug(String tag, String message, Throwable throwable) {
        warn(tag, message, throwable);
    }

    default void w(String tag, String message) {
        warn(tag, message);
    }

    default void e(String tag, String message) {
        error(tag, message);
    }

    default void e(String tag, String message, Throwable throwable) {
        error(tag, message, throwable);
    }

    /**
     * The two-argument log goes to info, while the three-argument log with a throwable goes to
     * error.
     */
    default void log(String tag, String message) {
        info(tag, message);
    }

    default void log(String tag, String message, Throwable throwable) {
        error(tag, message, throwable);
    }

    default void logError(String tag, String message, Throwable throwable) {
        error(tag, message, throwable);
    }

    /**
     * critical and logFailure both end up as a plain error with no throwable.
     */
    default void critical(String tag, String message) {
        error(tag, message);
    }

    default void logFailure(String tag, String message) {
        error(tag, message);
    }

    default void exception(String tag, String message, Throwable throwable) {
        error(tag, message, throwable);
    }

    default void logDeprecationMessage(String tag, String message) {
        warn(tag, message);
    }
}
