/*
 * Loads one place by id on a background thread and assembles it from several ContentResolver
 * queries: the base row in the current language, its attributes in that language, its image URLs,
 * and its favorite flag from the favorites DAO. The result is wrapped in a PlaceBundle, or the
 * bundle holds an exception when no base row exists. The last bundle is cached in mResult and
 * handed back at once on restart. A new query runs only when nothing is cached or a content change
 * was flagged, and reset drops the cache.
 */
package mx.jalriro.travelguidebase.loader;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.support.v4.content.AsyncTaskLoader;

import java.sql.SQLException;
import java.util.Locale;

import mx.jalriro.travelguidebase.app.util.LanguageHelper;
import mx.jalriro.travelguidebase.data.DatabaseHelper;
import mx.jalriro.travelguidebase.models.general.Attribute;
import mx.jalriro.travelguidebase.models.general.Place;
import mx.jalriro.travelguidebase.models.general.PlaceImage;
import mx.jalriro.travelguidebase.provider.TravelGuideContract;

public class PlaceLoader extends AsyncTaskLoader<PlaceLoader.PlaceBundle> {

    /**
     * Id of the place to load; the base row, attributes, images and favorite lookup all use this
     * same id.
     */
    private final long mPlaceId;

    /**
     * Last bundle passed to deliverResult, kept so onStartLoading can redeliver it without
     * querying again; onReset clears it.
     */
    private PlaceBundle mResult;
    private Cursor mCursor;

    public PlaceLoader(Context context, long placeId) {
        super(context);
        mPlaceId = placeId;
    }

    protected String getLanguageCode() {
        return Locale.getDefault().getLanguage();
    }

    /**
     * Redelivers the cached bundle first, then starts a load when there is none or
     * takeContentChanged reports a change seen while stopped; a cached result with no pending
     * change causes no new query.
     */
    @Override
    public void onStartLoading() {

        if (mResult != null) {
            deliverResult(mResult);
        }

        if(takeContentChanged() || mResult == null)
            forceLoad();
    }

    /**
     * Stopping cancels a running load but keeps mResult, so a later start can redeliver it.
     */
    @Override
    protected void onStopLoading() {
        cancelLoad();
    }

    /**
     * The base row must exist before anything else is attached, because the setters below need the
     * Place instance. A missing row yields a bundle whose getPlace() is null and whose
     * getException() is set.
     */
    @Override
    public PlaceBundle loadInBackground() {

        Place place = getBasePlace(mPlaceId);
        if(place == null)
            return new PlaceBundle(new NullPointerException("There's no place with that id"));

        // getPlaceAttributes and getPlaceImages return null rather than empty arrays when there is
        // no cursor or no rows, so the Place may carry null arrays.
        place.setIsFavorite(isFavorite());
        place.setAttributes(getPlaceAttributes(mPlaceId));
        place.setImages(getPlaceImages(mPlaceId));

        return new PlaceBundle(place);
    }

    /**
     * Queries the place URI for this id, filtered to LanguageHelper's language code, and builds
     * the Place from the first row only. Returns null with no cursor or no matching row, which
     * loadInBackground turns into the error bundle.
     */
    private Place getBasePlace(long placeId) {

        Uri data = TravelGuideContract.Place.buildPlaceUri(placeId);
        String selection = "language"
                + " = '" + LanguageHelper.getLanguageCode() + "'";


        ContentResolver resolver = getContext().getContentResolver();
        Cursor c = resolver.query(data, null,selection, null, null);

        if (c == null) return null;

        // On an empty cursor moveToFirst returns false, and the count check below then skips every
        // column read.
        c.moveToFirst();

        if (c.getCount() > 0) {

            long baseId = c.getLong(c.getColumnIndexOrThrow("base_id"));
            String title = c.getString(c.getColumnIndex("name"));
            String longDescription = c.getString(c.getColumnIndexOrThrow("description"));
            double latitude = c.getDouble(c.getColumnIndexOrThrow("latitude"));
            double longitude = c.getDouble(c.getColumnIndexOrThrow("longitude"));

            Place place;
            place = new Place(baseId, title, longDescription, latitude, longitude);

            c.close();

            return place;

        }

        c.close();
        return null;
    }

    /**
     * Reads each row's url into a PlaceImage in cursor order; unlike attributes, images are not
     * filtered by language. Returns null with no cursor or no rows.
     */
    private PlaceImage[] getPlaceImages(long placeId) {

        Uri data = TravelGuideContract.Place.buildPlaceImageUri(placeId);

        ContentResolver resolver = getContext().getContentResolver();
        Cursor c = resolver.query(data, null, null, null, null);

        if (c == null) return null;

        c.moveToFirst();

        int imagesSize = c.getCount();

        if (imagesSize > 0) {

            PlaceImage[] images;
            images = new PlaceImage[imagesSize];

            String imageURL;
            // The loop is bounded by getCount, so the final moveToNext past the last row is never
            // followed by a read.
            for (int i = 0; i < imagesSize; i++) {
                imageURL = c.getString(c.getColumnIndexOrThrow("url"));
                images[i] = new PlaceImage(imageURL);
                c.moveToNext();
            }

            c.close();

            return images;

        }

        return null;
    }

    /**
     * Same shape as the image query but filtered to the current language; each row becomes an
     * Attribute built from attr_id, title and description.
     */
    private Attribute[] getPlaceAttributes(long placeId) {

        Uri data = TravelGuideContract.Place.buildPlaceAttributeUri(placeId);

        String selection = "language"
                + " = '" + LanguageHelper.getLanguageCode() + "'";


        ContentResolver resolver = getContext().getContentResolver();
        Cursor c = resolver.query(data, null, selection, null, null);

        if (c == null) return null;

        c.moveToFirst();

        int attributesSize = c.getCount();

        if (attributesSize > 0) {

            Attribute[] attributes;
            attributes = new Attribute[attributesSize];
            long attributeID;
            String attributeTitle;
            String attributeDescription;

            for (int i = 0; i < attributesSize; i++) {
                attributeID = c.getLong(c.getColumnIndexOrThrow("attr_id"));
                attributeTitle = c.getString(c.getColumnIndexOrThrow("title"));
                attributeDescription = c.getString(c.getColumnIndexOrThrow("description"));
                attributes[i] = new Attribute(attributeID, attributeTitle, attributeDescription);
                c.moveToNext();
            }

            c.close();

            return attributes;

        }

        return null;
    }

    /**
     * A place is a favorite when the favorites table (the one FavoritesFragment lists and the
     * details toggle writes) holds its id.
     */
    private boolean isFavorite() {

        // A SQLException from the DAO counts as not favorite, so the place still loads.
        try {
            return DatabaseHelper.getInstance(getContext()).getFavoriteDao().idExists(mPlaceId);
        } catch (SQLException e) {
            return false;
        }

    }

    /**
     * Ignores results after reset. Otherwise it caches the data and forwards it only while
     * started, so a load finished while stopped is kept and redelivered on the next start.
     */
    @Override
    public void deliverResult(PlaceBundle data) {

        if (isReset()) {
            return;
        }

        mResult = data;

        if (isStarted()) {
            super.deliverResult(data);
        }

    }

    /**
     * Cancels any load and drops the cache, so the next start queries again.
     */
    @Override
    protected void onReset() {
        onStopLoading();

        if (mResult != null) {
            mResult = null;
        }
    }

    @Override
    public void onCanceled(PlaceBundle data) {
        super.onCanceled(data);
    }

    /**
     * Holds either a Place or an Exception; each constructor sets one field and leaves the other
     * null.
     */
    public static class PlaceBundle {

        private Place mPlace;
        private Exception mException;

        public PlaceBundle(Place place) {
            mPlace = place;
        }

        public PlaceBundle(Exception exception) {
            mException = exception;
        }

        public Place getPlace() {
            return mPlace;
        }

        public Exception getException() {
            return mException;
        }

    }

}
