package app.ads;

import app.delegate.NativeStrings;

class AdLoadTask
        implements Runnable {
    final AdController controller;

    AdLoadTask(AdController controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        if (null != this.controller.container) {
            try {
                String tag = NativeStrings.decode("");
                String msg = NativeStrings.decode("") + this.controller.container.getId() +
                        NativeStrings.decode("") + this.controller.key +
                        NativeStrings.decode("");
                this.controller.logger.info(tag, msg);
                AdEventListener2 loader = new AdLoaderFactory().create(this.controller.sdk,
                        this.controller.context);
                loader.addListener(new CallbackAdapter(this.controller));
                loader.addListener(new ForwardingListener4(this.controller));
                loader.addListener(new ForwardingListener5(this.controller));
                loader.load(this.controller.container, this.controller.key);
            } catch (Throwable ignored) {
            }
        }
    }
}
