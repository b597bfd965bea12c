package app.ads;

import app.delegate.NativeStrings;

import java.util.EnumMap;
import java.util.Map;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

/**
 * The engine's task runner (getHandler()): one background thread per AdKind; each task runs through TimedTask,
 * which holds it back until the engine has started.
 */
class ThreadPoolManager {

    final RatingManager owner;
    final Logger logger;
    private final Map<AdKind, ScheduledThreadPoolExecutor> queues = new EnumMap<>(AdKind.class);

    ThreadPoolManager(RatingManager owner) {
        this.owner = owner;
        this.logger = owner.getLogger();
    }

    private synchronized ScheduledThreadPoolExecutor queue(AdKind kind) {
        ScheduledThreadPoolExecutor queue = queues.get(kind);
        if (queue == null) {
            final CrashReporter reporter = new CrashReporter(this);
            queue = new ScheduledThreadPoolExecutor(1, new ThreadFactory() {
                @Override
                public Thread newThread(Runnable r) {
                    Thread thread = new Thread(r, NativeStrings.decode("") + kind);
                    thread.setDaemon(true);
                    thread.setUncaughtExceptionHandler(reporter);
                    return thread;
                }
            });
            queues.put(kind, queue);
        }
        return queue;
    }

    /** Runs the engine's start task, ahead of the readiness check that other tasks pass. */
    void start(Runnable startupTask) {
        queue(AdKind.DEFAULT).execute(startupTask);
    }

    void execute(AdTask task) {
        execute(task, AdKind.DEFAULT);
    }

    void execute(AdTask task, AdKind kind) {
        scheduleTask(task, kind, 0);
    }

    void submit(AdTask task, AdKind kind) {
        scheduleTask(task, kind, 0);
    }

    void schedule(AdTask task, AdKind kind) {
        scheduleTask(task, kind, 0);
    }

    void schedule(AdTask task, AdKind kind, long delayMillis) {
        scheduleTask(task, kind, delayMillis);
    }

    void postDelayed(AdTask task, AdKind kind, long delayMillis) {
        scheduleTask(task, kind, delayMillis);
    }

    void scheduleTask(AdTask task, AdKind kind, long delayMillis) {
        logger.debug(task.getTag(), NativeStrings.decode("") + kind + NativeStrings.decode("") + delayMillis);
        queue(kind).schedule(new TimedTask(this, task, kind), Math.max(0, delayMillis), TimeUnit.MILLISECONDS);
    }

    /** Tasks of this kind that are queued or running. */
    long pendingCount(AdKind kind) {
        ScheduledThreadPoolExecutor queue = queue(kind);
        return queue.getTaskCount() - queue.getCompletedTaskCount();
    }
}
