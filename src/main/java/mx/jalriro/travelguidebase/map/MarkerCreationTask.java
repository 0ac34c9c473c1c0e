/*
 * Turns one source bitmap into a circular map marker icon in the background and applies it to a
 * given Marker. doInBackground frames bitmaps[0] in the item_place circle with mColor as the
 * border and copies the view into a Bitmap. onPostExecute then runs on the UI thread and sets that
 * bitmap as the marker's icon.
 */
package mx.jalriro.travelguidebase.map;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.Marker;

import de.hdodenhof.circleimageview.CircleImageView;

import mx.jalriro.travelguidebase.R;
import mx.jalriro.travelguidebase.app.util.DisplayUtils;
import mx.jalriro.travelguidebase.app.util.ViewUtils;

public class MarkerCreationTask extends AsyncTask<Bitmap, Void, Bitmap> {

    private Marker mMarker;
    private LayoutInflater mInflater;
    private int mColor;

    public MarkerCreationTask(final Marker marker, final int color, final Context context) {
        mMarker = marker;
        mInflater = LayoutInflater.from(context);
        mColor = color;
    }

    @Override
    @SuppressLint("InflateParams")
    protected Bitmap doInBackground(final Bitmap... bitmaps) {
        // Any failure gives null, which leaves the marker's icon unchanged; this includes an empty
        // bitmaps array, where reading index 0 throws.
        try {
            // Load custom marker
            final CircleImageView imageView =
                (CircleImageView) mInflater.inflate(R.layout.item_place, null);
            imageView.setLayoutParams(
                    new ViewGroup.LayoutParams(DisplayUtils.dpToPx(48), DisplayUtils.dpToPx(48)));
            imageView.setImageBitmap(bitmaps[0]);
            imageView.setBorderColor(mColor);
            return ViewUtils.copyView(imageView);
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    protected void onPostExecute(final Bitmap markerBitmap) {
        // Called once the marker bitmap has been created
        if (markerBitmap != null) {
            // Exceptions from setIcon are swallowed, so a marker that cannot take the new icon
            // keeps its old one.
            try {
                mMarker.setIcon(BitmapDescriptorFactory.fromBitmap(markerBitmap));
            } catch (Exception e) {
                // Unknown exception
            }
        }
    }
}
