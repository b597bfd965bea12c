package app.ads;

/** An ad on screen whose page reports ready, closed and error (AdEventListener). */
interface DisplayedAd {
}
