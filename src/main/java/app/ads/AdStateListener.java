package app.ads;

/** Hears an ad shown and hidden (an AdListener2 that a session's loader takes). */
interface AdStateListener extends AdListener2 {
}
