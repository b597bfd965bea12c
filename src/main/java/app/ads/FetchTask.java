/*
 * Task that gets advertising info from the SDK's store helper and passes it directly to the
 * callback on the thread that runs the task.
 */
package app.ads;

import app.delegate.NativeStrings;

public class FetchTask extends BaseTask {

    private final ResultCallback callback;

    public FetchTask(AdSource module, ResultCallback callback) {
        super(NativeStrings.decode(""), module);
        this.callback = callback;
    }

    @Override
    public void run() {
        AdvertisingInfo response = sdk.getStoreHelper().getAdvertisingInfo();
        callback.onComplete(response);
    }
}
