/*
 * Runnable whose run calls execute and logs any thrown Exception as a warning under the subclass's
 * name; Errors still propagate.
 */
package us.telmemex.sdk.utils;

import android.util.Log;

public abstract class BaseTask implements Runnable {

    public abstract void execute() throws Exception;

    @Override
    public final void run() {
        try {
            execute();
        } catch (Exception e) {
            Log.w(getClass().getSimpleName(), e);
        }
    }
}
