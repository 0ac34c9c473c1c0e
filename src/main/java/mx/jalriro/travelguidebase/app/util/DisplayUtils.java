package mx.jalriro.travelguidebase.app.util;

import android.content.res.Resources;
import android.graphics.Point;
import android.view.Display;

public final class DisplayUtils {

    private DisplayUtils() {
    }

    public static Point getDisplaySize(final Display display) {
        Point size = new Point();
        display.getSize(size);
        return size;
    }

    /**
     * Converts dp to pixels with the system display metrics, so no Context is needed.
     */
    public static int dpToPx(final int dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }
}
