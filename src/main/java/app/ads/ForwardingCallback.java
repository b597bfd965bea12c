package app.ads;

/** The adapter's load listener for a retried load (RetryRequest); the retry timer reports the outcome. */
class ForwardingCallback implements LoadListener {
    final RetryRequest owner;

    ForwardingCallback(RetryRequest owner) {
        this.owner = owner;
    }
}
