/*
 * Checks whether a browser package is installed by asking the PackageManager for its package info.
 * A NameNotFoundException means it is not installed. Both methods follow the same pattern with a
 * different package name.
 */
package mx.jalriro.travelguidebase.app.util;

import android.content.Context;
import android.content.pm.PackageManager;

public class IsAppInstalledUtils {

    public static boolean isChromeInstalled(Context context) {
        PackageManager packageManager = context.getPackageManager();
        boolean installed;
        try {
            // Only success or failure matters here; the returned package info is discarded.
            packageManager.getPackageInfo("com.android.chrome", PackageManager.GET_ACTIVITIES);
            installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            installed = false;
        }
        return installed;
    }

    public static boolean isOperaInstalled(Context context) {
        PackageManager packageManager = context.getPackageManager();
        boolean installed;
        try {
            packageManager.getPackageInfo("com.opera.browser", PackageManager.GET_ACTIVITIES);
            installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            installed = false;
        }
        return installed;
    }
}
