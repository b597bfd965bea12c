/*
 * Runs a command's load step in the background and delivers its result to a listener on the main
 * thread. start() submits the command to one of two shared single-thread executors, chosen by
 * highPriority. That executor calls run(), which calls the subclass's load() on the background
 * thread. run() then posts callback.onExecute, with the command and its result, to the main
 * looper. Subclasses fill result, and may set url, inside load().
 */
package com.my.target.core.async.commands;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import decoder.StringDecoder;
import com.my.target.core.Logger;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

abstract class AsyncCommand2<T> implements AsyncCommand<T> {

	/**
	 * Each executor has a single thread, so commands of one priority run one at a time in
	 * submission order, while high-priority commands have a thread of their own.
	 */
	private static final ExecutorService commonExecutor = Executors.newSingleThreadExecutor();
	private static final ExecutorService priorityExecutor = Executors.newSingleThreadExecutor();
	private static final Handler mainHandler = new Handler(Looper.getMainLooper());
	Listener<T> callback;
	final Context appContext;
	T result;
	protected boolean highPriority;
	String url;

	@Override
	public final synchronized void setCallback(Listener<T> callback) { this.callback = callback; }

	@Override
	public String getUrl() { return this.url; }

	AsyncCommand2(Context context) { this.appContext = context.getApplicationContext(); }

	AsyncCommand2(Context context, byte highPriority) {
		this.appContext = context.getApplicationContext();
		this.highPriority = true;
	}

	@Override
	public final void run() {
		load();
		// This lock pairs with the synchronized setCallback; with no listener set at this point
		// the result is simply dropped.
		synchronized (this) {
			if (callback != null)
				// deliver the result on the main thread
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						callback.onExecute(AsyncCommand2.this, result);
					}
				});
			return;
		}
	}

	@Override
	public final void start() {
		Logger.log(StringDecoder.decode("") + (highPriority ? StringDecoder.decode("") : StringDecoder.decode("")) + StringDecoder.decode(""));
        if (this.highPriority) {
            priorityExecutor.execute(this);
        } else {
            commonExecutor.execute(this);
        }
	}

	protected abstract void load();

}
