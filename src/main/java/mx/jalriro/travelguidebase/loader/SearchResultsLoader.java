/*
 * Runs a free-text place search in the current language on a background thread and returns the
 * matches sorted by LocationUtils from the given coordinates. Query words become LIKE clauses on
 * the place name, and each matching row gets its distance and walking time as it is read. Each
 * found place is then matched to a category through one relation query, and the color and title of
 * that category come from a category query. No match or any exception yields null instead of an
 * array. Results are cached and redelivered on start, with a reload only when nothing is cached or
 * content changed.
 */
package mx.jalriro.travelguidebase.loader;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.support.v4.content.AsyncTaskLoader;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.StringTokenizer;

import mx.jalriro.travelguidebase.app.util.LanguageHelper;
import mx.jalriro.travelguidebase.app.util.LocationUtils;
import mx.jalriro.travelguidebase.models.general.Category;
import mx.jalriro.travelguidebase.models.general.Place;
import mx.jalriro.travelguidebase.provider.TravelGuideContract;

public class SearchResultsLoader extends AsyncTaskLoader<Place[]> {

    private static final String LOG_TAG = "SearchResultsLoader";

    /**
     * Raw search text; generateSearchQuery splits it on whitespace.
     */
    private final String mQuery;
    private final double mLatitude;
    private final double mLongitude;
    /**
     * Last delivered array, which may be null; a null here makes onStartLoading load again.
     */
    private Place[] mResult;

    public SearchResultsLoader(Context context, String query, double latitude, double longitude) {
        super(context);
        mLatitude = latitude;
        mLongitude = longitude;
        mQuery = query;

    }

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
     * Runs the searches in a fixed order: places first, then their category relations, then all
     * categories, then the two lookup maps used to stamp color and category name onto each place.
     */
    @Override
    public Place[] loadInBackground() {
        try {

            Place[] places = getPlacesWithQuery(mQuery);
            // No matches return null, the same value produced on any exception.
            if (places == null || places.length == 0) return null;

            // Keyed by place id; when a place has several relation rows, the last row read wins
            // because later puts overwrite earlier ones.
            HashMap<Long, Long> placeCategories = generateRelationPlaceCategory(places);
            Category[] categoriesArray = getCategories();

            ArrayList<Category> categories = new ArrayList<>(Arrays.asList(categoriesArray));

            HashMap<Long,String> categoryNames = generateCategoryNameMap(categories);
            HashMap<Long,String> categoryColors = generateCategoryColorMap(categories);

            long categoryId;
            for(Place place : places){
                // Unboxing throws NullPointerException when a place has no relation row or the map
                // is null; the catch below turns that into a null result, as it does for a null
                // category array.
                categoryId = placeCategories.get(place.getId());

                place.setColor(
                        categoryColors.get(categoryId));

                place.setCategoryName(
                        categoryNames.get(categoryId));
            }

            return sortPlaces(places);
        } catch (Exception e) {

            return null;

        }
    }

    /**
     * Builds an OR of name LIKE clauses, one per whitespace token, plus one for the whole query
     * when it has two or more tokens. Example: "old town" gives (name LIKE '%old%' OR name LIKE
     * '%town%' OR name LIKE '%old town%'). A query with no tokens yields "()".
     */
    private String generateSearchQuery(String query){

        StringTokenizer tokens = new StringTokenizer(query);
        int amount = tokens.countTokens();

        StringBuilder selection = new StringBuilder();
        selection.append("(");

        // Single quotes are doubled so user input stays inside the SQL literal
        for (int i = 0; i < amount; i++) {
            selection.append("name");
            selection.append(" LIKE '%");
            selection.append(tokens.nextToken().replace("'", "''"));
            selection.append("%'");

            // Adds the separator between tokens only, never after the last one.
            if(i != amount - 1)
                selection.append(" OR ");
        }

        // A single token already covers the whole query apart from surrounding whitespace, so the
        // whole-query clause is added only for two or more tokens.
        if(amount > 1){
            selection.append(" OR ");
            selection.append("name");
            selection.append(" LIKE '%");
            selection.append(query.replace("'", "''"));
            selection.append("%'");
        }
        selection.append(")");

        return selection.toString();
    }

    /**
     * ANDs the language filter with the parenthesized name clauses, so only rows in the current
     * language that match at least one clause are returned.
     */
    private Place[] getPlacesWithQuery(String query){

        Uri data = TravelGuideContract.Place.CONTENT_URI;

        String selection = "language"
                + " = '"
                + LanguageHelper.getLanguageCode() + "' AND ";

        selection += generateSearchQuery(query);

        ContentResolver resolver = getContext().getContentResolver();
        Cursor c = resolver.query(data, null, selection, null, null);

        if (c == null) return null;

        int size = c.getCount();

        if (size > 0) {

            Place[] places;
            places = new Place[size];
            Place place;

            c.moveToFirst();

            long baseId;
            String title;
            int sort;
            double latitude, longitude;

            for (int i = 0; i < size; i++) {
                baseId = c.getLong(c.getColumnIndexOrThrow("base_id"));
                title = c.getString(c.getColumnIndex("name"));
                latitude = c.getDouble(c.getColumnIndexOrThrow("latitude"));
                longitude = c.getDouble(c.getColumnIndexOrThrow("longitude"));
                sort = c.getInt(c.getColumnIndexOrThrow("sort"));
                c.getString(c.getColumnIndexOrThrow("thumbnail_url"));

                // Longitude precedes latitude in this constructor call; distance and walking time
                // are computed for each row from the place to the construction coordinates.
                place = new Place(baseId, title, sort, longitude, latitude, false, "");
                place.setDistanceToPlace(getDistanceToPlace(place.getLatitude(),place.getLongitude()));
                place.setTimeToPlaceWalking(getTimeToPlaceWalking(place.getLatitude(),place.getLongitude()));

                places[i] = place;
                c.moveToNext();
            }

            c.close();

            return places;

        }

        return null;
    }

    /**
     * Maps category id to its color, stored already "#"-prefixed. A null or empty color falls back
     * to grey "#bebebe". Null or empty input returns null.
     */
    private HashMap<Long, String> generateCategoryColorMap(ArrayList<Category> categories){

        if(categories == null || categories.isEmpty())
            return null;

        HashMap<Long, String> categoryColors = new HashMap<>();
        String color;

        for (Category category : categories){

            color = category.getColor();

            color = (color == null || color.isEmpty())
                    ? "#bebebe" : color;


            categoryColors.put(category.getId(),color);
        }

        return categoryColors;
    }

    /**
     * Maps each category id to its title; null or empty input returns null, as in the color map.
     */
    private HashMap<Long,String> generateCategoryNameMap(ArrayList<Category> categories){

        if(categories == null || categories.isEmpty())
            return null;

        HashMap<Long,String> categoryNames = new HashMap<>();

        for (Category category : categories)
            categoryNames.put(category.getId(),category.getTitle());

        return categoryNames;
    }

    /**
     * Builds "place_id IN  (id1,id2,...)" with commas only between ids. Example: place ids 3 and 8
     * give "place_id IN  (3,8)". Returns null when there are no places.
     */
    private String generateCategorySearchSelection(Place[] places){

        if(places == null || places.length == 0) return null;

        StringBuilder selection = new StringBuilder();
        selection.append("place_id");
        selection.append(" IN ");
        selection.append(" (");

        long placeId;
        for (int i = 0; i < places.length; i++) {
            placeId = places[i].getId();

            if(i < (places.length -1)){
                selection.append(placeId);
                selection.append(",");
            }else{
                selection.append(placeId);
            }

        }

        selection.append(")");

        return selection.toString();
    }

    /**
     * Returns a map from place id to category id built from the relation rows of the found places,
     * or null with no cursor or no rows.
     */
    private HashMap<Long,Long> generateRelationPlaceCategory(Place[] places) {

        Uri data = TravelGuideContract.PlaceRelation.CONTENT_URI;
        String selection = generateCategorySearchSelection(places);

        ContentResolver resolver = getContext().getContentResolver();

        Cursor c = resolver.query(data, null, selection, null, null);

        if (c == null) return null;

        c.moveToFirst();

        int size = c.getCount();
        long placeId;
        long categoryId;

        if (size > 0) {

            HashMap<Long,Long> categoryPlaceRelation = new HashMap<>();

            for (int i = 0; i < size; i++) {
                placeId = c.getLong(c.getColumnIndexOrThrow("place_id"));
                categoryId = c.getLong(c.getColumnIndexOrThrow("category_id"));

                categoryPlaceRelation.put(placeId,categoryId);
                c.moveToNext();
            }

            c.close();

            return categoryPlaceRelation;

        }

        return null;
    }

    /**
     * Loads every category in the current language, or null with no cursor or no rows. A null
     * color read here is replaced with grey later in generateCategoryColorMap.
     */
    private Category[] getCategories() {

        String selection = "language" + " = '"
                + LanguageHelper.getLanguageCode() + "'";

        Uri uri = TravelGuideContract.Category.CONTENT_URI;

        ContentResolver resolver = getContext().getContentResolver();

        Cursor c = resolver.query(uri, null, selection, null, null);

        if (c == null || c.getCount() == 0)
            return null;

        Category[] categories;
        categories = new Category[c.getCount()];

        c.moveToFirst();

        long categoryId;
        String categoryColor;
        String categoryName;
        int sort;

        for (int i = 0; i < c.getCount(); i++) {
            categoryId = c.getLong(c.getColumnIndexOrThrow("category_id"));
            categoryName = c.getString(c.getColumnIndexOrThrow("name"));
            categoryColor = c.getString(c.getColumnIndexOrThrow("color"));
            sort = c.getInt(c.getColumnIndexOrThrow("sort"));

            categories[i] = new Category(categoryId, categoryName, categoryColor, sort);

            c.moveToNext();

        }

        c.close();

        return categories;
    }


    /**
     * Formats walking time from the place to the construction coordinates, with the place
     * coordinates passed first as in PlacesLoader.
     */
    private String getTimeToPlaceWalking(double latitude, double longitude){
        return LocationUtils.parseWalkingMinutes(
                LocationUtils.timeToPlaceWalking(
                        latitude,
                        longitude,
                        mLatitude,
                        mLongitude),
                getContext());
    }

    /**
     * Formats distance the same way, without a Context.
     */
    private String getDistanceToPlace(double latitude, double longitude){
        return LocationUtils.parseDistance(
                LocationUtils.distanceToPlace(
                        latitude,
                        longitude,
                        mLatitude,
                        mLongitude));
    }

    private Place[] sortPlaces(Place[] places){
        return LocationUtils.sortPlaces(mLatitude, mLongitude, places);
    }

    /**
     * A null result is cached too, so the next onStartLoading finds mResult null and loads again.
     */
    @Override
    public void deliverResult(Place[] data) {
        if (isReset()) {
            return;
        }

        mResult = data;

        if (isStarted()) {
            super.deliverResult(data);
        }
    }

    /**
     * Cancels any load and drops the cached array, so the next start queries again.
     */
    @Override
    protected void onReset() {
        onStopLoading();

        if (mResult != null) {
            mResult = null;
        }
    }

    @Override
    public void onCanceled(Place[] data) {
        super.onCanceled(data);
    }

}
