/*
 * Static helpers over the Android PackageManager. One pair reads the app's own versionName with a
 * fallback. The rest tell whether any activity can handle an action, an action plus data URI, or a
 * ready-made Intent. The action-based checks all go through queryIntentActivities, which builds
 * the Intent and asks only for MATCH_DEFAULT_ONLY matches, so an action counts as available only
 * when that list is non-empty.
 */
package mx.jalriro.travelguidebase.app.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import java.util.List;

public final class PackageManagerUtils {

    private PackageManagerUtils() {
    }

    /**
     * Looks up this app's own package info by its package name and returns its versionName; a
     * failed lookup returns null.
     */
    public static CharSequence getCurrentVersion(Context context) {
        String result;
        try {
            result = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            result = null;
        }
        return result;
    }

    /**
     * Same lookup, but a failed lookup returns the string resource defaultResource instead of
     * null.
     */
    public static CharSequence getCurrentVersion(Context context, int defaultResource) {
        String result;
        try {
            result = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            result = context.getString(defaultResource);
        }
        return result;
    }

    public static boolean isIntentAvailable(final Context context, final String action) {
        return queryIntentActivities(context, action, null).size() > 0;
    }

    public static boolean isIntentAvailable(final Context context, final String action, final Uri data) {
        return queryIntentActivities(context, action, data).size() > 0;
    }

    /**
     * Lets the Intent resolve a single best activity, so a fully built Intent is checked as is,
     * including its category, type or component.
     */
    public static boolean isIntentAvailable(final Context context, final Intent intent) {
        return intent.resolveActivity(context.getPackageManager()) != null;
    }

    public static List<ResolveInfo> queryIntentActivities(final Context context, final String action, final Uri data) {
        PackageManager packageManager = context.getPackageManager();

        final Intent intent = new Intent(action);
        if (data != null) {
            intent.setData(data);
        }

        return packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
    }

    public static List<ResolveInfo> queryIntentActivities(final Context context, final String action) {
        return queryIntentActivities(context, action, null);
    }

    public static List<ResolveInfo> queryIntentActivities(final Context context, final Intent intent) {
        return context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
    }
}
