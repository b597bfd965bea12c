package app.ads;

import app.delegate.NativeStrings;

class CrashReporter implements Thread.UncaughtExceptionHandler {
    final TaskRunner runner;

    CrashReporter(TaskRunner runner) {
        this.runner = runner;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        runner.tracker.logger.log(NativeStrings.ACFKO(""), NativeStrings.ACFKO(""), throwable);
    }
}
