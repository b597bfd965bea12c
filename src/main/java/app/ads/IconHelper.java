package app.ads;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import java.util.List;

/** The program's launcher icon: whether it shows, and taking it off while opening a package's market page. */
public class IconHelper {

    public static boolean hasShortcut(Context context) {
        return !launcherActivities(context).isEmpty();
    }

    public static void removeShortcut(Context context, String packageName, boolean forceBrowser) {
        PackageManager pm = context.getPackageManager();
        for (ResolveInfo info : launcherActivities(context)) {
            pm.setComponentEnabledSetting(new ComponentName(info.activityInfo.packageName, info.activityInfo.name),
                    PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
        }
        if (packageName == null) {
            return;
        }
        Intent market = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
        if (forceBrowser || market.resolveActivity(pm) == null) {
            market.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + packageName));
        }
        context.startActivity(market.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    private static List<ResolveInfo> launcherActivities(Context context) {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(context.getPackageName());
        return context.getPackageManager().queryIntentActivities(launcher, 0);
    }
}
