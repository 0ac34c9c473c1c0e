/*
 * Helpers for image resources, dp to pixel conversion and opening an image gallery.
 * onClickOpenImagePager returns a listener that starts ImagePagerActivity with the URLs, start
 * position, a from-database flag and a title.
 */
package mx.jalriro.travelguidebase.app.util;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import java.util.ArrayList;

import mx.jalriro.travelguidebase.R;
import mx.jalriro.travelguidebase.app.activity.ImagePagerActivity;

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
        // Adds 0.5 before truncating to round to the nearest pixel, e.g. 3 dp at density 1.5 gives
        // 4.5 + 0.5 = 5.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * A click listener opening the images in ImagePagerActivity, titled with the given name, at
     * the given position.
     */
    public static View.OnClickListener onClickOpenImagePager(final Context context, final String title,
                                                             final ArrayList<String> imagesUrls,
                                                             final int position, final boolean isFromDb) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ImagePagerActivity.class);
                // The list is copied into an array at click time, so changes made to it after the
                // listener was created are included.
                intent.putExtra(ImagePagerActivity.EXTRA_IMAGES_ARRAY,
                        imagesUrls.toArray(new String[imagesUrls.size()]));
                intent.putExtra(ImagePagerActivity.EXTRA_INITIAL_IMAGE_POSITION, position);
                intent.putExtra(ImagePagerActivity.EXTRA_IS_FROM_DB, isFromDb);
                intent.putExtra(ImagePagerActivity.EXTRA_NAME, title);
                context.startActivity(intent);
            }
        };
    }
}
