package app.ads;

/** Another name of MessageSink: hears how an AdLoader request ended. */
interface AdLoadListener extends MessageSink {
}
