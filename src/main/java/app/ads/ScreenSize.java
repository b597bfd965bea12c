package app.ads;

/** A screen's width and height in pixels. */
class ScreenSize {
    int width;
    int height;
}
