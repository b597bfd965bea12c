package app.ads;

/** How an ad view appears. */
enum AnimationType {
    NONE, FADE, SLIDE, ANIMATED
}
