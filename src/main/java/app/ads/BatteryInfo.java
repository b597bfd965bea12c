package app.ads;

/** The battery's charge in percent (-1 unknown) and status, from the sticky battery broadcast. */
class BatteryInfo {
    int level;
    int status;
}
