/*
 * Static Android helpers: buildConfig fills a SessionState from the app manifest's meta-data and
 * falls back to fixed defaults when a key is absent. The other methods convert dp to pixels, open
 * a URI through an intent, swap and recycle ImageView bitmaps, and run work on the main thread.
 * Every meta-data reader goes through getMetaData, which returns null instead of throwing when the
 * package lookup fails, so each reader must handle a null Bundle.
 */
package app.ads;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.TypedValue;
import android.widget.ImageView;

import app.delegate.NativeStrings;

import java.io.File;

public class AppUtils {
    /**
     * Bound to the main looper when the class loads, so a post from any thread runs on the UI
     * thread.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Each reader fetches the manifest meta-data again, so one build performs five package
     * lookups.
     */
    public static SessionState buildConfig(Context context) {
        SessionState sessionState = new SessionState();
        sessionState.setInitialized(readMetaFlag(context));
        sessionState.setPaused(readMetaBoolean(context));
        sessionState.setTimestamp(readMetaLong(context));
        sessionState.setDeviceInfo(readDeviceString(context));
        sessionState.setPlatformInfo(readVersionString(context));
        return sessionState;
    }

    public static String readMetaString(Context context) {
        Bundle metaData = getMetaData(context);
        if (metaData != null) {
            String string = metaData.getString(NativeStrings.decode(""));
            // A Bundle that lacks the key yields the NativeStrings fallback instead of null; null
            // comes back only when the meta-data itself is unavailable.
            return string != null ? string : NativeStrings.decode("");
        } else {
            return null;
        }
    }

    private static String readVersionString(Context context) {
        Bundle metaData = getMetaData(context);
        if (metaData != null) {
            String string = metaData.getString(NativeStrings.decode(""));
            if (string != null) {
                return string;
            }
        }
        // With no override, the default joins the upper values of the banner, interstitial and
        // rewarded types with NativeStrings separators.
        return AdType.BANNER.getUpperValue() + NativeStrings.decode("") + AdType.INTERSTITIAL.getUpperValue() + NativeStrings.decode("") + AdType.REWARDED.getUpperValue();
    }

    private static boolean readMetaBoolean(Context context) {
        Bundle metaData = getMetaData(context);
        // False both when the meta-data is missing and when the key is absent.
        return metaData != null && metaData.getBoolean(NativeStrings.decode(""), false);
    }

    private static String readDeviceString(Context context) {
        Bundle metaData = getMetaData(context);
        if (metaData != null) {
            String string = metaData.getString(NativeStrings.decode(""));
            if (string != null) {
                return string;
            }
        }
        // With no override, the default joins the fluid, banner and medium-rectangle size labels,
        // built the same way as readVersionString's default.
        return AdSize.FLUID.getLabel() + NativeStrings.decode("") + AdSize.BANNER.getLabel() + NativeStrings.decode("") + AdSize.MEDIUM_RECTANGLE.getLabel();
    }

    public static boolean isValidString(String str) {
        // Needs at least two characters, so a single-character string is rejected just like null
        // and empty.
        return str != null && str.length() > 1;
    }

    private static long readMetaLong(Context context) {
        Bundle metaData = getMetaData(context);
        // The value is stored as an int and widened to long; -100 marks "not set" whether the
        // Bundle or the key is missing.
        return metaData != null ? (long) metaData.getInt(NativeStrings.decode(""), -100) : -100;
    }

    public static int dpToPx(Context context, int i) {
        // The cast truncates fractional pixels: 10 dp at density 1.5 gives 15, but 3 dp at density
        // 1.33 gives 3 rather than 3.99.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, i, context.getResources().getDisplayMetrics());
    }

    public static void openUri(Context context, Uri uri, SdkContext sdkContext) {
        try {
            context.startActivity(new Intent(NativeStrings.decode(""), uri));
        } catch (Throwable e) {
            sdkContext.getLogger().error(NativeStrings.decode(""), NativeStrings.decode("") + uri + NativeStrings.decode(""), e);
        }
    }

    public static void openUrl(Context context, String str, SdkContext sdkContext) {
        openUri(context, Uri.parse(str), sdkContext);
    }

    public static void recycleBitmap(ImageView imageView) {
        if (imageView != null) {
            Drawable drawable = imageView.getDrawable();
            if (drawable != null && (drawable instanceof BitmapDrawable)) {
                ((BitmapDrawable) drawable).getBitmap().recycle();
                imageView.setImageDrawable(null);
            }
        }
    }

    public static void loadImage(ImageView imageView, Uri uri, int i) {
        // The old bitmap is released before decoding, so if decoding returns null the view is left
        // empty.
        recycleBitmap(imageView);
        // The URI's path is read as a local file, and the int is passed to decodeSampledBitmap
        // unchanged.
        Bitmap decodeSampledBitmap = AdUtils.decodeSampledBitmap(new File(uri.getPath()), i);
        if (decodeSampledBitmap != null) {
            imageView.setImageBitmap(decodeSampledBitmap);
        }
    }

    public static void runOnMainThread(Runnable runnable) {
        // On the main thread the runnable runs synchronously, before this method returns; on any
        // other thread it is queued and runs later.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mainHandler.post(runnable);
        }
    }

    private static boolean readMetaFlag(Context context) {
        Bundle metaData = getMetaData(context);
        return metaData != null && metaData.getBoolean(NativeStrings.decode(""), false);
    }

    private static Bundle getMetaData(Context context) {
        try {
            // Without GET_META_DATA the metaData field would be null; the app looks up its own
            // package.
            return context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(NativeStrings.decode(""), NativeStrings.decode(""), e);
            return null;
        }
    }
}
