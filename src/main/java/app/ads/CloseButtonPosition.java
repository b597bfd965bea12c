package app.ads;

/** The close button position codes of an ad's JSON, in order (see StyleProperties.alignmentForCode). */
enum CloseButtonPosition {
    DEFAULT, START, END, CENTER
}
