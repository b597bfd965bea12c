package app.ads;

/**
 * Runs an ad task according to its owner's state. When offline, the task is put off by
 * rescheduling it after two seconds. When ready, it runs and its timing is recorded. Otherwise it
 * is cancelled, after a retry if the owner allows one. The remaining pending count is logged on
 * every path.
 */
class TimedTask implements Runnable {
	private final String tag;
	private final AdTask action;
	private final AdKind listener;
	final ThreadPoolManager owner;

	TimedTask(ThreadPoolManager owner, AdTask action, AdKind listener) {
		this.owner = owner;
		tag = action.getTag();
		this.action = action;
		this.listener = listener;
	}

	@Override
	public void run() {
		// start is taken before the state checks, so the logged duration includes them. The
		// failure message also reports the time elapsed since start.
		long start = System.currentTimeMillis();
		try {
			Tracker.getInstance();
			if (owner.owner.isOffline()) {
				owner.logger.warn(tag, app.delegate.NativeStrings.decode(""));
				long delay = 2000L;
				owner.scheduleTask(action, listener, delay);
			}  else if (owner.owner.isReady()) {
				owner.logger.warn(tag, app.delegate.NativeStrings.decode(""));

				action.run();

				long duration = System.currentTimeMillis() - start;

				// Only TaskCallback tasks have their duration stored, keyed by identifier and
				// connection type.
				if (action instanceof TaskCallback) {
					TaskCallback callback = (TaskCallback)action;
					TaskCache.getInstance().store(callback.getIdentifier(), duration, NetworkHelper.getConnectionType(owner.owner));
				}

				owner.logger.warn(tag, app.delegate.NativeStrings.decode("") + duration + app.delegate.NativeStrings.decode(""));

				CounterStore counterStore = owner.owner.getCounters();
				counterStore.increment(tag + app.delegate.NativeStrings.decode(""));
				counterStore.incrementBy(tag + app.delegate.NativeStrings.decode(""), duration);
			} else {
				if (owner.owner.isRetryable()) {
					owner.owner.retry();
				} else {
					owner.logger.error(tag, app.delegate.NativeStrings.decode(""));
				}
				action.cancel();
			}

		} catch (Throwable ex) {
			owner.logger.warn(tag, app.delegate.NativeStrings.decode("") + (System.currentTimeMillis() - start) + app.delegate.NativeStrings.decode(""), ex);
		} finally {
			// The finally block runs on every path, including the offline reschedule, so the
			// logged figure is always the listener's pending count minus one.
			long remaining = owner.pendingCount(listener) - 1L;
			owner.logger.warn(app.delegate.NativeStrings.decode(""), listener + app.delegate.NativeStrings.decode("") + action.getTag() + app.delegate.NativeStrings.decode("") + remaining);
		}

	}
}
