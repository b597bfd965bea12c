/*
 * Collects device signals (available memory, free space on the data partition, battery percentage
 * and charging state) into a shared static map. It also takes one accelerometer reading and one
 * gyroscope reading through listeners that unregister themselves after their first event.
 * a(Context) fills the map and registers the listeners; a() then returns a new copy of the map
 * with the stored sensor values added under keys made of a prefix plus a name from g. The map is a
 * ConcurrentHashMap and the sensor arrays are volatile because sensor callbacks write them while
 * other threads may read them.
 */
package com.facebook.ads.internal.g;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.BatteryManager;
import android.os.Environment;
import android.os.StatFs;

import app.delegate.StringDecoder;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class a {
  private static SensorManager a_3 = null;
  private static Sensor b = null;
  private static Sensor c = null;
  /**
   * Filled by b, c and d, which overwrite their keys on each a(Context) call; a() reads it only to
   * copy it.
   */
  private static Map<String, String> f = new ConcurrentHashMap();
  /**
   * Latest accelerometer values (d) and gyroscope values (e), each null until its listener gets
   * its first event.
   */
  private static volatile float[] d = null;
  private static volatile float[] e = null;
  private static SensorEventListener h = null;
  private static SensorEventListener i = null;
  /**
   * Three names appended to the sensor key prefixes; at most min(g.length, values.length) values
   * per sensor are reported.
   */
  private static String[] g;

  private static void d(Context context) {
    // With a null receiver, registerReceiver returns the current sticky broadcast that matches the
    // filter and registers nothing; if there is none, no battery keys are written and older values
    // stay in f.
    Intent batteryIntent = context.registerReceiver(null, new IntentFilter(StringDecoder.decode("")));
    if (batteryIntent == null) {
      return;
    }
    int level = batteryIntent.getIntExtra(StringDecoder.decode(""), -1);
    int scale = batteryIntent.getIntExtra(StringDecoder.decode(""), -1);
    int status = batteryIntent.getIntExtra(StringDecoder.decode(""), -1);
    boolean charged = (status == BatteryManager.BATTERY_STATUS_CHARGING || status == BatteryManager.BATTERY_STATUS_FULL);
    float batteryLevel ;
    // Avoids dividing by zero when the scale extra is missing (-1) or zero; e.g. level 45 over
    // scale 50 gives 100 * 0.9 = 90.0, while a missing scale gives 0.
    if (scale > 0) {
      batteryLevel = 100 * (level / (float) scale);
    } else {
      batteryLevel = 0;
    }
    f.put(StringDecoder.decode(""), String.valueOf(batteryLevel));
    f.put(StringDecoder.decode(""), charged ? StringDecoder.decode("") : StringDecoder.decode(""));
  }

  private static void b(Context context) {
    ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
    ((ActivityManager) context.getSystemService(StringDecoder.decode(""))).getMemoryInfo(memoryInfo);
    f.put(StringDecoder.decode(""), String.valueOf(memoryInfo.availMem));
  }

  private static void c(Context context) {
    StatFs statFs = new StatFs(Environment.getDataDirectory().getPath());
    // The block size is widened to long before multiplying; e.g. 4096-byte blocks times 1,000,000
    // free blocks is 4,096,000,000, past the int range.
    long blockSize = (long) statFs.getBlockSize();
    f.put(StringDecoder.decode(""), String.valueOf(blockSize * ((long) statFs.getAvailableBlocks())));
  }

  public static Map<String, String> a() {
    // Callers get their own HashMap, so changing it leaves f untouched, and the sensor keys are
    // added only to this copy.
    Map signals = new HashMap();
    signals.putAll(a.f);
    a(signals);
    return signals;
  }

  private static void a(Map<String, String> map) {
    // Each volatile array is read once into a local, so the null check and the loop use the same
    // array even if a listener replaces it in between.
    float[] dataAccelerometer = a.d;
    float[] dataGyroscope = a.e;
    if (dataAccelerometer != null) {
      // E.g. a three-value event with the three names in g writes three keys; a longer values
      // array is cut to g.length.
      int length = Math.min(a.g.length, dataAccelerometer.length);
      for (int i = 0; i < length; i++) {
        map.put(StringDecoder.decode("") + a.g[i], String.valueOf(dataAccelerometer[i]));
      }
    }
    if (dataGyroscope != null) {
      int length = Math.min(a.g.length, dataGyroscope.length);
      for (int i = 0; i < length; i++) {
        map.put(StringDecoder.decode("") + a.g[i], String.valueOf(dataGyroscope[i]));
      }
    }
  }

  /**
   * Memory, storage and battery are refreshed on every call. Sensors and listeners are created
   * only when their fields are null. The method shares the class lock with d() and e(), so
   * registration and the listeners' self-removal do not interleave on h and i.
   */
  public static synchronized void a(Context context) {
    b(context);
    c(context);
    d(context);
    // With no sensor manager, the method returns after the map refresh and leaves the sensor
    // fields null, so a later call tries again.
    if (a_3 == null) {
      a_3 = (SensorManager) context.getSystemService(StringDecoder.decode(""));
      if (a_3 == null) {
        return;
      }
    }
    if (b == null) {
      b = a_3.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
    }
    if (c == null) {
      c = a_3.getDefaultSensor(Sensor.TYPE_GYROSCOPE);
    }
    // After the first event, d() sets h back to null, so the next a(Context) registers a new
    // listener and takes a fresh reading.
    if (h == null) {
      h = new a_2();
      if (b != null) {
        a_3.registerListener(h, b, SensorManager.SENSOR_DELAY_NORMAL);
      }
    }
    if (i == null) {
      i = new b();
      if (c != null) {
        a_3.registerListener(i, c, SensorManager.SENSOR_DELAY_NORMAL);
      }
    }
  }

  /**
   * Called by the accelerometer listener after it stores its reading; e() does the same for the
   * gyroscope.
   */
  private static synchronized void d() {
    if (a_3 != null) {
      a_3.unregisterListener(h);
    }
    h = null;
  }

  private static synchronized void e() {
    if (a_3 != null) {
      a_3.unregisterListener(i);
    }
    i = null;
  }

  // Keeps the first accelerometer reading, then stops listening.
  private static class a_2 implements SensorEventListener {
    @Override
    public void onAccuracyChanged(Sensor sensor, int i) {
    }

    @Override
    public void onSensorChanged(SensorEvent sensorEvent) {
      // The reading is stored before unregistering, so a() can report it even though no further
      // events arrive.
      a.d = sensorEvent.values;
      d();
    }
  }

  // Keeps the first gyroscope reading, then stops listening.
  private static class b implements SensorEventListener {
    @Override
    public void onAccuracyChanged(Sensor sensor, int i) {
    }

    @Override
    public void onSensorChanged(SensorEvent sensorEvent) {
      a.e = sensorEvent.values;
      e();
    }
  }

  static {
    d = null;
    e = null;
    g = new String[]{StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode("")};
  }
}
