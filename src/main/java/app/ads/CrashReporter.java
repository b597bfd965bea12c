/*
 * Uncaught-exception handler that only logs the throwable through the runner's logger, without
 * rethrowing it or restarting the thread.
 */
package app.ads;

import app.delegate.NativeStrings;

class CrashReporter implements Thread.UncaughtExceptionHandler {
    final ThreadPoolManager runner;

    CrashReporter(ThreadPoolManager runner) {
        this.runner = runner;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        runner.logger.log(NativeStrings.ACFKO(""), NativeStrings.ACFKO(""), throwable);
    }
}
