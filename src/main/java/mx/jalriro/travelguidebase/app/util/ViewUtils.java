package mx.jalriro.travelguidebase.app.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.app.AppCompatActivity;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

public final class ViewUtils {

    private ViewUtils() {
    }

    /**
     * @return The height in pixels of the action bar of the activity's theme, 0 if it has none.
     */
    public static int getActionBarHeight(final AppCompatActivity activity) {
        TypedValue typedValue = new TypedValue();
        if (activity.getTheme().resolveAttribute(android.support.v7.appcompat.R.attr.actionBarSize,
                typedValue, true)) {
            return TypedValue.complexToDimensionPixelSize(typedValue.data,
                    activity.getResources().getDisplayMetrics());
        }
        return 0;
    }

    /**
     * Draws a view that is not attached to a window into a bitmap, sized by its layout params.
     * Needs no UI thread.
     */
    public static Bitmap copyView(final View view) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        int width = params != null && params.width > 0 ? params.width : view.getWidth();
        int height = params != null && params.height > 0 ? params.height : view.getHeight();
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getMeasuredWidth()),
                Math.max(1, view.getMeasuredHeight()), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }
}
