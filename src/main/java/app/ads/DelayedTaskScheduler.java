package app.ads;

import android.os.Handler;

import app.delegate.NativeStrings;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Schedules tasks {@link ScheduledTask} for future execution.
 */
public final class DelayedTaskScheduler {
    private final Handler handler;
    private final Set pendingTasks = new HashSet<>();
    final Logger logger;
    final AtomicInteger sequence = new AtomicInteger();

    /**
     * Creates new task scheduler instance
     *
     * @param scheduler handler to post tasks to
     * @param sdk       sdk providing the logger
     */
    public DelayedTaskScheduler(Handler scheduler, SdkContext sdk) {
        if (scheduler == null) {
            throw new IllegalArgumentException(NativeStrings.decode(""));
        }
        if (sdk == null) {
            throw new IllegalArgumentException(NativeStrings.decode(""));
        }
        this.handler = scheduler;
        logger = sdk.getLogger();
    }

    final void scheduleTask(AdKey task, int retryCount) {
        handler.postDelayed(new ProgressUpdateTask(this, task, retryCount), task.getExpiresAt());
    }

    /**
     * Cancels all active pending tasks. This operation doesn't affect already executed tasks
     */
    public void cancel() {
        logger.debug(NativeStrings.decode(""), NativeStrings.decode(""));
        sequence.incrementAndGet();
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Destroys all queued tasks without scheduling them for later execution. Note: This method is
     * not thread safe.
     */
    public void destroy() {
        logger.debug(NativeStrings.decode(""), NativeStrings.decode(""));
        cancel();
        pendingTasks.clear();
    }

    /**
     * Schedules pending tasks for later execution. Note: This method is not thread safe.
     */
    public void runPending() {
        Set pendingTasks = new HashSet<>(this.pendingTasks);
        logger.debug(NativeStrings.decode(""), NativeStrings.decode("") + pendingTasks.size() + NativeStrings.decode(""));

        int sequence = this.sequence.incrementAndGet();
        for (AdKey task : (Set<AdKey>) pendingTasks) {
            logger.debug(NativeStrings.decode(""), NativeStrings.decode("") + task.getKey() + NativeStrings.decode("") + sequence + NativeStrings.decode(""));
            scheduleTask(task, sequence);
        }
    }

    /**
     * Enqueues task for later execution
     *
     * @param tag     tag value
     * @param delay   task delay
     * @param runable runnable object
     */
    public void enqueue(String tag, long delay, Playable runable) {
        if (delay <= 0) {
            throw new IllegalArgumentException(NativeStrings.decode(""));
        }
        if (handler == null) {
            throw new IllegalArgumentException(NativeStrings.decode(""));
        }
        logger.debug(NativeStrings.decode(""), NativeStrings.decode("") + tag);
        AdKey task = new AdKey(tag, delay, runable);
        pendingTasks.add(task);
    }
}
