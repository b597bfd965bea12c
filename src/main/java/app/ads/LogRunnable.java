/*
 * Writes the index and total to the tracker's service logger and then calls the service's finish,
 * in that order.
 */
package app.ads;

import app.delegate.NativeStrings;

class LogRunnable implements Runnable {
    final Tracker2 outer;
    final int index;
    final int total;

    LogRunnable(Tracker2 tracker2, int i, int i2) {
        this.outer = tracker2;
        this.index = i;
        this.total = i2;
    }

    @Override
    public void run() {
        // The message is built from NativeStrings pieces placed around the index and the total.
        this.outer.service.logger.log(NativeStrings.decode(""), NativeStrings.decode("") + this.index + NativeStrings.decode("") + this.total + NativeStrings.decode(""));
        this.outer.service.finish();
    }
}
