/*
 * Decides whether an app is installed by scanning the full installed-package list for an exact
 * package name. QQ counts as present when either of its two package names is found.
 */
package cn.sylatia.wordhandle.util;

import android.content.Context;
import android.content.pm.PackageInfo;

import java.util.List;

/**
 * Checks for installed QQ and WeChat clients.
 */
public class Utils {

    public static boolean isQQClientAvailable(Context context) {
        return isInstalled(context, "com.tencent.mobileqq") || isInstalled(context, "com.tencent.tim");
    }

    public static boolean isWeixinAvilible(Context context) {
        return isInstalled(context, "com.tencent.mm");
    }

    private static boolean isInstalled(Context context, String packageName) {
        // On Android 11 and later this list holds only packages visible to the app, so the result
        // depends on the manifest's package queries.
        List<PackageInfo> infos = context.getPackageManager().getInstalledPackages(0);
        if (infos != null) {
            for (PackageInfo info : infos) {
                if (packageName.equals(info.packageName)) {
                    return true;
                }
            }
        }
        return false;
    }
}
