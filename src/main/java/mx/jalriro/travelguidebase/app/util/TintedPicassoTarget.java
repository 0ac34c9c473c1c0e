/*
 * Picasso load target that shows a default placeholder while loading, the app icon on failure, and
 * on success the bitmap tinted with the platform's darker gray.
 */
package mx.jalriro.travelguidebase.app.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import mx.jalriro.travelguidebase.R;

/**
 * Picasso keeps only a weak reference to a Target, so the caller must hold this object until
 * loading ends.
 */
public class TintedPicassoTarget implements Target{

    private ImageView mImageTarget;
    private final Context mContext;

    public TintedPicassoTarget(Context context, ImageView imageView) {
        mImageTarget = imageView;
        mContext = context;
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
        // DrawableCompat.wrap lets setTint work on API levels before 21. The tint recolors the
        // bitmap to a single gray while keeping its alpha, so only the image's shape remains
        // visible.
        Drawable drawable = DrawableCompat.wrap(new BitmapDrawable(mContext.getResources(), bitmap));
        DrawableCompat.setTint(drawable, mContext.getResources().getColor(android.R.color.darker_gray));
        mImageTarget.setImageDrawable(drawable);
    }

    @Override
    public void onBitmapFailed(Drawable errorDrawable) {
        mImageTarget.setImageResource(R.drawable.ic_icon_app_001);
    }

    @Override
    public void onPrepareLoad(Drawable placeHolderDrawable) {
        mImageTarget.setImageResource(R.drawable.ic_image_default_no_dpi);
    }
}
