package app.ads;

/** The public face of a native ad (AdRecord); callers use no member of it. */
public interface LogSink {
}
