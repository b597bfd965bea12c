package app.ads;

/** Where an ad control sits along an edge. */
enum Alignment {
    START, CENTER, END
}
