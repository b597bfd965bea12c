package us.telmemex.sdk.utils;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

// Forwards a handler's messages to a callback without keeping the callback alive.
public final class HandlerForwarder implements Handler.Callback {

    private final WeakReference<Handler.Callback> target;

    public HandlerForwarder(Handler.Callback target) {
        this.target = new WeakReference<>(target);
    }

    @Override
    public final boolean handleMessage(Message msg) {
        final Handler.Callback callback = target.get();
        return callback != null && callback.handleMessage(msg);
    }
}
