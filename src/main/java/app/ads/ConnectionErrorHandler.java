package app.ads;

import java.util.List;

/**
 * Batch task that resolves the content of each record against a disk cache.
 */
public class ConnectionErrorHandler extends BatchTask {

	/**
	 * Creates the task.
	 *
	 * @param source ad source
	 * @param records records to process
	 * @param listener listener notified of results
	 */
	public ConnectionErrorHandler(AdSource source, List records, Callback listener) {
		super(app.delegate.NativeStrings.decode(""), (RatingManager) source, records, listener);
	}

	/*
	 * Forwards a finished record to the handler, if any.
	 */
	@Override
	protected void onItemDone(final AdRecord record) {
		if (handler != null) {
			handler.onResult(record);
		}
	}

	/*
	 * Forwards a record and its status code to the handler, if any.
	 */
	@Override
	protected void onItemProgress(final AdRecord record, final int status) {
		if (handler != null) {
			handler.onResultAt(record, status);
		}
	}

	/*
	 * Resolves the record's session and client content when the setting is
	 * enabled; returns false if either cannot be resolved.
	 */
	@Override
	protected boolean processItem(AdRecord record, DiskCache cache) {

		sdk.getLogger().info(app.delegate.NativeStrings.decode(""), app.delegate.NativeStrings.decode("") + record.getTimestamp());

		if (sdk.get(ConfigKey.resolveRecordContent)) {

			String s = resolveContent(record.getSessionId(), cache);
			if (s == null) {
				return reportFailure(record);
			}

			record.setLastSent(s);

			String s2 = resolveContent(record.getClientId(), cache);
			if (s2 == null) {
				return reportFailure(record);
			}
			record.setLastReceived(s2);

		} else {
			sdk.getLogger().info(app.delegate.NativeStrings.decode(""), app.delegate.NativeStrings.decode(""));
		}

		return true;
	}

	/*
	 * Logs the failure and reports a status code that depends on network availability.
	 */
	private boolean reportFailure(AdRecord record) {
		logger.error(app.delegate.NativeStrings.decode(""), app.delegate.NativeStrings.decode(""));
		int status = NetworkHelper.isNetworkAvailable(context) ? -201 : -103;
		onItemProgress(record, status);
		return false;
	}
}
