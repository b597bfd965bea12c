package app.ads;

/** What a click on a promo ad does. */
enum ActionType {
    PRIMARY, SECONDARY, EXTERNAL
}
