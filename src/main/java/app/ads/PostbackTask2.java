package app.ads;

import app.delegate.NativeStrings;

class PostbackTask2 implements Runnable {
    final AdController context;

    PostbackTask2(AdController context) {
        this.context = context;
    }

    @Override
    public void run() {
        if (this.context.adInfo != null) {
            if (this.context.resultCallback != null) {
                this.context.logger.debug(NativeStrings.ACFKO(""), NativeStrings.ACFKO("") + this.context.adInfo.getDuration() + NativeStrings.ACFKO("") + this.context.resultCode + NativeStrings.ACFKO(""));
                AdController.notifyCallback(this.context.resultCallback, this.context.adInfo.getAd());
                this.context.resultCallback.onResult(this.context.adInfo, this.context.resultCode);
                return;
            }
            this.context.sdk.getLogger().warn(NativeStrings.ACFKO(""), NativeStrings.ACFKO("") + this.context.adInfo.getDuration() + NativeStrings.ACFKO(""));
        }
    }
}
