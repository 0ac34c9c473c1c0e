package mx.jalriro.travelguidebase.app.util;

import android.content.Context;

import mx.jalriro.travelguidebase.R;

public final class ImagesHelper {

    private ImagesHelper() {
    }

    public static int getLargeDefaultImageResource() {
        return R.drawable.image_large_default;
    }

    public static int getLargeErrorImageResource() {
        return R.drawable.image_large_error;
    }

    public static int getPixelsFromDPI(final int dp, final Context context) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
