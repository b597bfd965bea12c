package app.ads;

/** Why a VAST ad failed; its value is the code the error-tracking URLs carry. */
enum Category {
    DEFAULT(0), ERROR(300), TIMEOUT(301), EXHAUSTED(302), NO_VALUE(303), NONE(403);

    private final int value;

    Category(int value) {
        this.value = value;
    }

    int getValue() {
        return value;
    }
}
