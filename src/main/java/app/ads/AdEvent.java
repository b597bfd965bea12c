package app.ads;

/** The events a step's module reports; EventStore keeps them under their name. */
public enum AdEvent {
    ACTION, START, STARTED, OPENED, SHOWN, DISPLAYED, IMPRESSION, CLICK, CLICKED, CLOSED, DISMISS, DISMISSED,
    COMPLETED, SKIPPED, SUCCESS, FAILURE, FAILED, ERROR, SHOW_FAILED, NO_FILL, NOT_FILLED, NO_AD;

    public String getName() {
        return name();
    }
}
