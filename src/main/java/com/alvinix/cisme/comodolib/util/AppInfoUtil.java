package com.alvinix.cisme.comodolib.util;

import android.content.Context;
import android.content.pm.PackageManager;

public final class AppInfoUtil {

    /** The installed version name, or an empty text when the package can't be read. */
    public static String getVersionName(Context context, PackageManager packageManager) {
        try {
            return packageManager.getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
