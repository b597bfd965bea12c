/*
 * Holds a snapshot of device, screen, network, battery, locale and app attributes as
 * package-private fields with no behaviour. Other classes write and read the fields directly, and
 * any field left unset keeps Java's default of null, zero or false.
 */
package app.ads;

import java.util.Locale;

class DeviceInfo2
{
    boolean limitAdTracking;
    String advertisingId;
    String userAgent;
    String osVersion;
    String manufacturer;
    String brand;
    int orientation;
    float density;
    int densityDpi;
    int screenWidth;
    int screenHeight;
    String connectionType;
    String carrier;
    double batteryLevel;
    Locale locale;
    String packageName;
    String deviceId;
    // Filled by DeviceInfoCollector.
    String model;
    String device;
    String osName;
    String language;
    String networkType;
    String simCountry;
    String networkOperator;
    int sdkInt;
    int versionCode;
    int volume;
    /**
     * Stored as a double, so offsets that are not whole hours, such as 5.5, are kept exactly.
     */
    double timeZoneOffsetHours;
    boolean rooted;
    boolean emulator;
    BatteryInfo batteryInfo;
    CarrierInfo carrierInfo;
    // Read by the reporters; nothing on the device fills them.
    String countryCode;
    String ipAddress;
    boolean charging;
    float screenDensity;
    ScreenSize screenSize;
    // Read by the ad request (PostbackTask3).
    String product;
    String buildId;
    String timeZone;
    int cpuCount;
    long storageFree;
    long storageTotal;
    long memoryTotal;
    boolean active;
    int ringerMode;
}
