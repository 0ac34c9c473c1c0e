/*
 * Lets Picasso load an image straight into the text view by acting as its own Target. Each of the
 * three callbacks replaces the left compound drawable, so the icon goes from placeholder to either
 * the loaded bitmap or the error drawable.
 */
package mx.jalriro.travelguidebase.app.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

/**
 * A TextView that Picasso can load into: the image is shown as its left icon.
 */
public class TargetTextView extends TextView implements Target {

    public TargetTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
        // Wrapping with the view's resources sets the drawable's density for this display;
        // intrinsic bounds size the icon to the drawable's own dimensions, and the top, right and
        // bottom slots are cleared.
        setCompoundDrawablesWithIntrinsicBounds(new BitmapDrawable(getResources(), bitmap), null,
                null, null);
    }

    @Override
    public void onBitmapFailed(Drawable errorDrawable) {
        setCompoundDrawablesWithIntrinsicBounds(errorDrawable, null, null, null);
    }

    @Override
    public void onPrepareLoad(Drawable placeHolderDrawable) {
        // A null placeholder clears the left icon until the load ends.
        setCompoundDrawablesWithIntrinsicBounds(placeHolderDrawable, null, null, null);
    }
}
