package app.ads;

/** Which of a VAST ad's media files (sorted by priority) to play. */
enum AdPosition {
    DEFAULT, FIRST, MIDDLE, LAST;

    static AdPosition[] all() {
        return values();
    }
}
