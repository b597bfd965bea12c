/*
 * Builds the payload sent at SDK init from device identifiers, locale, the app and installer
 * package names, device info and the events recorded so far in the event store. It adds a fixed
 * SDK version code, version name, build timestamp and module set.
 */
package app.ads;

import android.content.Context;
import android.support.annotation.NonNull;

import com.google.common.base.Splitter;
import com.google.common.collect.Sets;

import app.delegate.NativeStrings;

public class RequestInfoFactory {

   public static SdkInitPayload createDefault() {
      Context context = SdkInitReceiver.getInstance().getAppContext();
      
      // createDefault fails fast while the receiver has no application context yet, instead of
      // passing null into each DeviceInfo3 call.
      if (context == null)
         throw new NullPointerException(NativeStrings.lookup(""));
      
      return create(context);
   }

   public static SdkInitPayload create(@NonNull Context context) {
      final SdkInitPayload cfg = new SdkInitPayload();
      cfg.setAndroidId(DeviceInfo3.getAndroidId(context));
      cfg.setGoogleId(DeviceInfo3.getAdvertisingId (context));
      cfg.setLocale(DeviceInfo3.getLocale());
      cfg.setAppPackage(DeviceInfo3.getPackageName2(context));
      cfg.setInstallerPackage(DeviceInfo3.getInstallerPackage(context));
      cfg.setDevice(DeviceInfo3.getDeviceInfo());
      cfg.setTracking(EventStore.getInstance().getEvents());
      cfg.setSdkVersionCode(Integer.valueOf(22));
      cfg.setSdkVersionName(NativeStrings.lookup(""));
      
      cfg.setSdkBuildTime(Long.valueOf(1524214501415L));
      // The module set comes from one fixed string split on a separator; the set keeps each name
      // once.
      cfg.setModules(Sets.newHashSet(
            Splitter.on(NativeStrings.lookup("")).
            split(NativeStrings.lookup(""))));
      return cfg;
   }
}
