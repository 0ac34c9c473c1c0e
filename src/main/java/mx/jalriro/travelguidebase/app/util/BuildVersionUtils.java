/*
 * Static checks of the running Android API level against release version codes, each true on that
 * release or any later one; the private constructor keeps the class from being instantiated.
 */
package mx.jalriro.travelguidebase.app.util;

import android.os.Build;

public final class BuildVersionUtils {

    private BuildVersionUtils() {
    }

    public static boolean isHoneycombOrAbove() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
    }

    public static boolean isJellyBeanOrAbove() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;
    }

    public static boolean isJellyBeanMr1OrAbove() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1;
    }
}
