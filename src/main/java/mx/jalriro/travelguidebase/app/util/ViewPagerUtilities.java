/*
 * Sizes an image pager from the display size.
 */
package mx.jalriro.travelguidebase.app.util;

import android.content.Context;
import android.graphics.Point;
import android.view.Display;
import android.view.WindowManager;

public final class ViewPagerUtilities {

    private ViewPagerUtilities() {
    }

    public static int calculateImageViewPagerHeight(final Context context, final float heightFactor) {
        Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        Point size = DisplayUtils.getDisplaySize(display);
        // The height is the display's x size times heightFactor, truncated; for example, 1080 ×
        // 0.5625 = 607.5 gives 607.
        return (int) (size.x * heightFactor);
    }
}
