package app.ads;

import android.webkit.WebSettings;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicReference;

/** Reads the web view's user agent on the main thread for DeviceInfoCollector. */
class UserAgentTask implements Runnable {
    final DeviceInfoCollector owner;
    private final AtomicReference result;
    private final CountDownLatch done;

    UserAgentTask(DeviceInfoCollector owner, AtomicReference result, CountDownLatch done) {
        this.owner = owner;
        this.result = result;
        this.done = done;
    }

    @Override
    public void run() {
        try {
            result.set(WebSettings.getDefaultUserAgent(owner.context));
        } catch (Throwable t) {
            owner.logger.warn(getClass().getSimpleName(), t.toString(), t);
        } finally {
            done.countDown();
        }
    }
}
