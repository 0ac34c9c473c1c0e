/*
 * Turns a category id and a set of tag ids into a sorted place list through ContentResolver
 * queries. It first narrows place ids from relation rows: all ids of the category when there are
 * no tags, otherwise the intersection of each tag's id list. A tag with no rows empties the
 * result. The remaining ids are fetched from the place table in one parameterized query, sorted by
 * LocationUtils, and then given formatted walking time and distance in loadInBackground. The last
 * PlacesBundle is cached, redelivered on start, and replaced only when nothing is cached or a
 * content change was flagged.
 */
package mx.jalriro.travelguidebase.loader;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.support.v4.content.AsyncTaskLoader;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;

import mx.jalriro.travelguidebase.app.util.LanguageHelper;
import mx.jalriro.travelguidebase.app.util.LocationUtils;
import mx.jalriro.travelguidebase.models.general.Place;
import mx.jalriro.travelguidebase.provider.TravelGuideContract;

import retrofit.RetrofitError;

/**
 * Loads the places of a category narrowed by the selected tags, and fills in walking time and
 * distance for each, measured from the coordinates given at construction. A RetrofitError is
 * returned inside the bundle.
 */
public class PlacesLoader extends AsyncTaskLoader<PlacesLoader.PlacesBundle> {

    private static final String LOG_TAG = "PlacesLoader";

    /**
     * Starts as an empty array and holds the places from the latest loadInBackground call.
     */
    private Place[] places = new Place[0];
    private final long mCategoryId;
    /**
     * Tag ids matched against the relation table's subcategory_id; null or empty means no tag
     * filter.
     */
    private int[] tags;
    /**
     * Reference point for the sort and for each place's walking time and distance.
     */
    private final double mActualLatitude;
    private final double mActualLongitude;

    private PlacesBundle mResult;

    public PlacesLoader(Context context, double latitude, double longitude, long categoryId, int[] tags) {
        super(context);
        mActualLatitude = latitude;
        mActualLongitude = longitude;
        mCategoryId = categoryId;
        this.tags = tags;
    }

    /**
     * Redelivers a cached bundle immediately and reloads only when there is none or
     * takeContentChanged reports a change.
     */
    @Override
    public void onStartLoading() {

        if (mResult != null) {
            deliverResult(mResult);
        }

        if(takeContentChanged() || mResult == null)
            forceLoad();

    }

    @Override
    protected void onStopLoading() {
        cancelLoad();
    }

    /**
     * Returns the place ids related to both the category and one subcategory, in cursor order, or
     * null with no cursor or no rows. In getPlaces a null result ends the search with an empty
     * array, because no place can then carry every tag.
     */
    private ArrayList<Long> getPlacesIdsWithSelection(long categoryId, long subCategoryId) {
        Uri data = TravelGuideContract.PlaceRelation.CONTENT_URI;

        String selection = "category_id"
                + " = " + categoryId
                + " AND " + "subcategory_id"
                + " = " + subCategoryId;

        ContentResolver resolver = getContext().getContentResolver();
        Cursor c = resolver.query(data, null, selection, null, null);

        if (c == null) return null;

        c.moveToFirst();

        int size = c.getCount();
        long placeId;

        if (size > 0) {

            ArrayList<Long> placesIds = new ArrayList<>();

            for (int i = 0; i < size; i++) {
                placeId = c.getLong(c.getColumnIndexOrThrow("place_id"));
                placesIds.add(placeId);
                c.moveToNext();
            }

            c.close();

            return placesIds;

        }

        return null;
    }

    /**
     * Returns the place ids of the category, each once, or null when there are no rows.
     */
    private ArrayList<Long> getPlacesIdsOfCategory(long categoryId) {
        // Binds the category id as an argument; the LinkedHashSet keeps first-seen order when
        // several relation rows name the same place.
        Cursor c = getContext().getContentResolver().query(TravelGuideContract.PlaceRelation.CONTENT_URI,
                null, "category_id = ?", new String[]{String.valueOf(categoryId)}, null);

        if (c == null) return null;

        LinkedHashSet<Long> placesIds = new LinkedHashSet<>();
        // A fresh cursor sits before the first row, so moveToNext alone reaches each row and an
        // empty cursor skips the loop.
        while (c.moveToNext()) {
            placesIds.add(c.getLong(c.getColumnIndexOrThrow("place_id")));
        }
        c.close();

        return placesIds.isEmpty() ? null : new ArrayList<>(placesIds);
    }

    /**
     * The places of the category that carry every selected tag (all of them when no tag is
     * selected), in the current language and nearest first.
     */
    private Place[] getPlaces() {
        // Without tags, the category's own ids seed the list; with tags it starts as null and the
        // first tag's ids seed it.
        ArrayList<Long> placesIds = (tags == null || tags.length == 0)
                ? getPlacesIdsOfCategory(mCategoryId) : null;

        // Each later tag keeps only the ids found in both lists, an AND over tags. Example: tag 1
        // gives [4, 7, 9] and tag 2 gives [7, 9, 12]; after retainAll the list is [7, 9].
        for (int i = 0; tags != null && i < tags.length; i++) {
            ArrayList<Long> tagPlacesIds = getPlacesIdsWithSelection(mCategoryId, tags[i]);
            if (tagPlacesIds == null) return new Place[0];
            if (placesIds == null) placesIds = tagPlacesIds;
            else placesIds.retainAll(tagPlacesIds);
        }

        if (placesIds == null || placesIds.isEmpty()) return new Place[0];

        // Adds one placeholder per id plus one for the language, which goes last to match the
        // trailing "language = ?". Example: ids [7, 9] give "base_id IN (?, ?) AND language = ?"
        // with args {"7", "9", language code}.
        String[] args = new String[placesIds.size() + 1];
        for (int i = 0; i < placesIds.size(); i++) args[i] = String.valueOf(placesIds.get(i));
        args[placesIds.size()] = LanguageHelper.getLanguageCode();
        String selection = "base_id IN (" + TextUtils.join(", ", Collections.nCopies(placesIds.size(), "?"))
                + ") AND language = ?";
        Cursor c = getContext().getContentResolver().query(TravelGuideContract.Place.CONTENT_URI,
                null, selection, args, null);

        if (c == null) return new Place[0];

        ArrayList<Place> placesList = new ArrayList<>();
        while (c.moveToNext()) {
            // Longitude is passed before latitude, the same argument order SearchResultsLoader
            // uses for this constructor.
            Place place = new Place(c.getLong(c.getColumnIndexOrThrow("base_id")),
                    c.getString(c.getColumnIndex("name")), c.getInt(c.getColumnIndexOrThrow("sort")),
                    c.getDouble(c.getColumnIndexOrThrow("longitude")),
                    c.getDouble(c.getColumnIndexOrThrow("latitude")), false, null);
            placesList.add(place);
        }
        c.close();

        return LocationUtils.sortPlaces(mActualLatitude, mActualLongitude,
                placesList.toArray(new Place[placesList.size()]));
    }

    /**
     * Stores the sorted places in the field, then sets each one's walking time and distance
     * strings. LocationUtils receives the place coordinates first and the reference point second,
     * and the time formatter also gets the Context. No matches give a bundle with an empty array,
     * not an exception.
     */
    @Override
    public PlacesBundle loadInBackground() {

        try {

            places = getPlaces();

            for(Place place : places){

                place.setTimeToPlaceWalking(
                        LocationUtils.parseWalkingMinutes(
                                LocationUtils.timeToPlaceWalking(
                                        place.getLatitude(),
                                        place.getLongitude(),
                                        mActualLatitude,
                                        mActualLongitude),
                                getContext())
                );

                place.setDistanceToPlace(
                        LocationUtils.parseDistance(
                                LocationUtils.distanceToPlace(
                                        place.getLatitude(),
                                        place.getLongitude(),
                                        mActualLatitude,
                                        mActualLongitude)
                        )
                );

            }

            return new PlacesBundle(places);

        } catch (RetrofitError e) {

            // Only a RetrofitError is caught; the bundle then carries the exception and a null
            // place array.
            return new PlacesBundle(e);

        }
    }

    /**
     * Ignores results after reset, caches every other result, and forwards it only while started;
     * otherwise it is kept for redelivery on the next start.
     */
    @Override
    public void deliverResult(PlacesBundle data) {
        if (isReset()) {
            return;
        }

        mResult = data;

        if (isStarted()) {
            super.deliverResult(data);
        }
    }

    /**
     * Cancels any load and clears the cache, so the next start runs a new query.
     */
    @Override
    protected void onReset() {
        onStopLoading();

        if (mResult != null) {
            mResult = null;
        }
    }

    @Override
    public void onCanceled(PlacesBundle data) {
        super.onCanceled(data);
    }

    /**
     * Carries either a place array or an exception; each public constructor sets one field and
     * leaves the other null.
     */
    public static class PlacesBundle {

        private Place[] mPlaces;
        private Exception mException;

        private PlacesBundle() {
        }

        public PlacesBundle(Exception exception) {
            mException = exception;
        }

        public PlacesBundle(Place[] places) {
            mPlaces = places;
        }

        public Exception getException() {
            return mException;
        }

        public Place[] getPlaces() {
            return mPlaces;
        }

    }

}
