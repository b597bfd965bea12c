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

    ConnectionType connectionType;
    String carrier;
    double batteryLevel;
    Locale locale;

    String packageName;
    String deviceId;
}
