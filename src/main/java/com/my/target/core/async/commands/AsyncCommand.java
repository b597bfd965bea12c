package com.my.target.core.async.commands;

/**
 * A command that runs in the background and hands its result to a listener on the main thread.
 */
public interface AsyncCommand<T> extends Runnable {

    interface Listener<T> {
        void onExecute(AsyncCommand<T> command, T result);
    }

    void start();

    void setCallback(Listener<T> listener);

    String getUrl();

    default void execute() {
        start();
    }

    default void setListener(Listener<T> listener) {
        setCallback(listener);
    }
}
