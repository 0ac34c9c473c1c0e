/*
 * Acts as a Picasso load target that drives one map marker's icon through an image request. The
 * marker shows a placeholder bitmap while the image loads and an error bitmap if it fails. On
 * success the downloaded bitmap goes to a MarkerCreationTask, run through AsyncTaskUtils together
 * with the border color and context. Any exception in these callbacks is swallowed, so the marker
 * keeps whatever icon it last had.
 */
package mx.jalriro.travelguidebase.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.Marker;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import mx.jalriro.travelguidebase.app.util.AsyncTaskUtils;

/**
 * This wrapper is used to set the image as marker icon in GoogleMaps to a marker
 */
public class MarkerPicassoWrapper implements Target {

    private final Bitmap mPlaceHolderBitmap;
    private final Bitmap mErrorBitmap;
    private Marker mMarker;
    private Context mContext;
    private int mBorderColor;


    public MarkerPicassoWrapper(Context context, Marker marker, int borderColor, Bitmap placeHolderBitmap, Bitmap errorBitmap){
        mPlaceHolderBitmap = placeHolderBitmap;
        mErrorBitmap = errorBitmap;
        mMarker = marker;
        mContext = context;
        mBorderColor = borderColor;
    }

    @Override
    public void onBitmapFailed(Drawable errorDrawable) {
        try {
            mMarker.setIcon(BitmapDescriptorFactory.fromBitmap(mErrorBitmap));
        }catch(Exception e){
            return;
        }
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
        try {
            // A null marker is routed into the catch below, so a successful load with no marker
            // does nothing.
            if(mMarker != null) {
                AsyncTaskUtils.executeAsyncTask(new MarkerCreationTask(mMarker, mBorderColor, mContext), bitmap);
            } else {
                throw new NullPointerException();
            }
        } catch (Exception e){
            return;
        }

    }

    @Override
    public void onPrepareLoad(Drawable placeHolderDrawable) {
        try {
            mMarker.setIcon(BitmapDescriptorFactory.fromBitmap(mPlaceHolderBitmap));
        }catch (Exception e){
            return;
        }

    }
}
