/*
 * Loads places for a map in the background, either limited to the category and tag pairs the
 * caller selected or matched against a free-text search on place names, depending on which
 * constructor built the loader. Both paths combine three content-provider queries: place rows,
 * place-to-category relation rows, and category rows that give a name and color per category id.
 * Places whose category has no color or name are dropped. The rest get a distance and walking time
 * from the stored position and are sorted by LocationUtils. The last result is cached and
 * redelivered on restart until the loader is reset.
 */
package mx.jalriro.travelguidebase.loader;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.support.v4.content.AsyncTaskLoader;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;
import java.util.StringTokenizer;

import mx.jalriro.travelguidebase.app.util.LanguageHelper;
import mx.jalriro.travelguidebase.app.util.LocationUtils;
import mx.jalriro.travelguidebase.models.general.Category;
import mx.jalriro.travelguidebase.models.general.Place;
import mx.jalriro.travelguidebase.models.general.Tag;
import mx.jalriro.travelguidebase.provider.TravelGuideContract;

public class MapPlacesLoader extends AsyncTaskLoader<Place[]> {

    private static final String LOG_TAG = MapPlacesLoader.class.getSimpleName();
    /**
     * Last result accepted by deliverResult; onStartLoading hands it out again without reloading,
     * and onReset clears it.
     */
    private Place[] mPlacesResponse;
    /**
     * Position from which distance, walking time and sort order are measured for every place.
     */
    private final double mActualLatitude, mActualLongitude;
    /**
     * Search text; null or empty makes loadInBackground take the category path instead.
     */
    private String mQuery;
    /**
     * Categories with their selected tags; set only by the category constructor and read by
     * generateIdsSelection and getMapPlaces.
     */
    private ArrayList<Category> mSelectedCategories;
    /**
     * Category id to color lookup, built from the selected categories or rebuilt from all
     * current-language categories; null when it was built from a null or empty list.
     */
    private HashMap<Long, String> mCategoryColorMap;
    private HashMap<Long, String> mCategoryNameMap;

    /**
     * Category-path constructor: the lookups come from the selected categories, so getMapPlaces
     * can only color places whose related category is among them.
     */
    public MapPlacesLoader(Context context, double mActualLatitude, double mActualLongitude,
                           ArrayList<Category> mSelectedCategories) {
        super(context);
        this.mActualLatitude = mActualLatitude;
        this.mActualLongitude = mActualLongitude;
        this.mSelectedCategories = mSelectedCategories;
        mCategoryColorMap = generateCategoryColorMap(mSelectedCategories);
        mCategoryNameMap = generateCategoryNameMap(mSelectedCategories);
    }

    /**
     * Search-path constructor: the selected categories and both lookup fields stay null, and
     * searchPlaces builds its own lookups from all categories.
     */
    public MapPlacesLoader(Context context, double mActualLatitude, double mActualLongitude,
                           String query) {
        super(context);
        this.mActualLatitude = mActualLatitude;
        this.mActualLongitude = mActualLongitude;
        this.mQuery = query;
    }

    /**
     * Hands out any cached result at once, then reloads only if content was flagged as changed or
     * nothing has been loaded yet.
     */
    @Override
    protected void onStartLoading() {
        if (mPlacesResponse != null) {
            deliverResult(mPlacesResponse);
        }

        if (takeContentChanged() || mPlacesResponse == null)
            forceLoad();
    }

    /**
     * Only a null or empty query selects the category path; a query made only of spaces still goes
     * to searchPlaces.
     */
    @Override
    public Place[] loadInBackground() {
        if (TextUtils.isEmpty(mQuery)) {
            return getMapPlaces();
        } else {
            return searchPlaces();
        }
    }

    /**
     * Results that arrive after a reset are dropped. Otherwise they are cached, and passed on only
     * while started, so a stopped loader keeps them for the next onStartLoading.
     */
    @Override
    public void deliverResult(Place[] data) {
        if (isReset()) return;

        mPlacesResponse = data;

        if (isStarted())
            super.deliverResult(data);
    }

    @Override
    protected void onStopLoading() {
        cancelLoad();
    }

    @Override
    protected void onReset() {
        // Cancels any running load before the cache is cleared, so the next start triggers a fresh
        // load.
        onStopLoading();

        if (mPlacesResponse != null) {
            mPlacesResponse = null;
        }
    }

    @Override
    public void onCanceled(Place[] data) {
        super.onCanceled(data);
    }

    /**
     * Search path: first the matching place rows, then their relation rows by id, then every
     * current-language category for names and colors. An empty match and any exception thrown
     * along the way both yield null.
     */
    private Place[] searchPlaces() {
        try {
            Place[] placesWithQuery = getPlacesWithQuery(mQuery);
            if (placesWithQuery == null || placesWithQuery.length == 0) return null;

            // The base_id of each match limits the relation query to these places.
            long[] placesIds = new long[placesWithQuery.length];
            for (int i = 0; i < placesWithQuery.length; i++) {
                placesIds[i] = placesWithQuery[i].getId();
            }

            HashMap<Long, Long> placesRelationsWithCategories =
                    generateRelationPlaceCategory(placesIds);

            Category[] categories = getCategories();
            ArrayList<Category> categoryArrayList = new ArrayList<Category>(Arrays
                    .asList(categories));

            HashMap<Long, String> categoryNameMap = generateCategoryNameMap(categoryArrayList);
            HashMap<Long, String> categoryColorMap = generateCategoryColorMap(categoryArrayList);

            ArrayList<Place> placesList = new ArrayList<Place>(placesWithQuery.length);
            for (Place place : placesWithQuery) {
                // A place with no relation row gets a null category id, finds no color or name,
                // and is left out.
                Long categoryIdByPlaceId = placesRelationsWithCategories == null ? null
                        : placesRelationsWithCategories.get(place.getId());
                String categoryColor = categoryColorMap.get(categoryIdByPlaceId);
                String categoryName = categoryNameMap.get(categoryIdByPlaceId);
                // Only places whose category has both a non-empty color and a non-empty name are
                // kept; those fields are set on the objects already built.
                if (!TextUtils.isEmpty(categoryColor) && !TextUtils.isEmpty(categoryName)) {
                    place.setCategoryName(categoryName);
                    place.setColor(categoryColor);
                    placesList.add(place);
                }
            }
            Place[] placesArray = placesList.toArray(new Place[placesList.size()]);
            return sortPlaces(placesArray);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Builds an OR of LIKE clauses on name, one per whitespace-separated word. When there are two
     * or more words, one more clause matches the whole text. For the text ab cd the result is
     * (name LIKE '%ab%' OR name LIKE '%cd%' OR name LIKE '%ab cd%').
     */
    private String generateSearchQuery(String query) {
        StringTokenizer stringTokenizer = new StringTokenizer(query);
        int tokenCount = stringTokenizer.countTokens();

        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("(");
        for (int i = 0; i < tokenCount; i++) {
            stringBuilder.append("name");
            stringBuilder.append(" LIKE '%");
            // Single quotes are doubled so the text stays inside the SQL literal
            stringBuilder.append(stringTokenizer.nextToken().replace("'", "''"));
            stringBuilder.append("%'");
            if (i != tokenCount - 1) {
                stringBuilder.append(" OR ");
            }
        }
        // With a single word the whole-text clause would only repeat the first clause, so it is
        // added only for two or more words.
        if (tokenCount > 1) {
            stringBuilder.append(" OR ");

            stringBuilder.append("name");
            stringBuilder.append(" LIKE '%");
            stringBuilder.append(query.replace("'", "''"));
            stringBuilder.append("%'");
        }
        stringBuilder.append(")");

        return stringBuilder.toString();
    }

    /**
     * Builds Place objects for current-language rows whose name matches the search clause, with
     * distance and walking time filled in. The color argument is left empty here; searchPlaces
     * sets it later. Returns null when there is no cursor or no rows.
     */
    @Nullable
    private Place[] getPlacesWithQuery(String query) {
        Uri uri = TravelGuideContract.Place.CONTENT_URI;
        String selectionLanguage = "language = '"
                + LanguageHelper.getLanguageCode() + "'";
        String selectionQuery = generateSearchQuery(query);
        // The search clause comes back wrapped in parentheses, so its ORs stay grouped under the
        // AND with the language condition.
        String selection = selectionLanguage + " AND " + selectionQuery;
        Cursor cursor = getContext().getContentResolver().query(uri, null, selection, null, null);
        if (cursor == null) return null;

        int cursorCount = cursor.getCount();
        if (cursorCount > 0) {
            Place[] places = new Place[cursorCount];
            cursor.moveToFirst();
            for (int i = 0; i < cursorCount; i++) {
                // base_id, not the row id, becomes the place id, because relation rows are looked
                // up by it as place_id.
                long id = cursor.getLong(cursor.getColumnIndexOrThrow("base_id"));
                String placeName = cursor.getString(cursor
                        .getColumnIndex("name"));
                double latitude = cursor.getDouble(cursor.getColumnIndexOrThrow("latitude"));
                double longitude = cursor.getDouble(cursor.getColumnIndexOrThrow("longitude"));
                int sort = cursor.getInt(cursor.getColumnIndexOrThrow("sort"));
                String thumbnailUrl = cursor.getString(cursor.getColumnIndexOrThrow("thumbnail_url"));
                Place place = new Place(id, placeName, sort, longitude, latitude, false, "");
                place.setThumbnail(thumbnailUrl);
                place.setDistanceToPlace(getDistanceToPlace(place.getLatitude(), place
                        .getLongitude()));
                place.setTimeToPlaceWalking(getTimeToPlaceWalking(place.getLatitude(), place
                        .getLongitude()));
                places[i] = place;
                cursor.moveToNext();
            }
            cursor.close();
            return places;
        } else return null;
    }

    /**
     * Maps each given place id to a category id read from the relation rows. When a place has
     * several rows, the last one read wins, because put replaces the earlier value. Returns null
     * when there is no cursor or no rows.
     */
    @Nullable
    private HashMap<Long, Long> generateRelationPlaceCategory(long[] placesIds) {
        Uri uri = TravelGuideContract.PlaceRelation.CONTENT_URI;
        String selection = generateCategorySearchSelection(placesIds);
        Cursor cursor = getContext().getContentResolver().query(uri, null, selection, null, null);
        if (cursor == null) return null;

        cursor.moveToFirst();
        int cursorCount = cursor.getCount();
        if (cursorCount > 0) {
            HashMap<Long, Long> placeIdCategoryIdMap = new HashMap<Long, Long>();
            for (int i = 0; i < cursorCount; i++) {
                long placeId = cursor.getLong(cursor.getColumnIndexOrThrow("place_id"));
                long categoryId = cursor.getLong(cursor.getColumnIndexOrThrow("category_id"));
                placeIdCategoryIdMap.put(placeId, categoryId);
                cursor.moveToNext();
            }
            cursor.close();
            return placeIdCategoryIdMap;
        } else return null;
    }

    /**
     * Joins the ids in their given order, with no comma after the last one. For ids 4 and 9 the
     * result is place_id IN  (4,9). Returns null for a null or empty array.
     */
    private String generateCategorySearchSelection(long[] placesIds) {
        if (placesIds == null || placesIds.length == 0) return null;

        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("place_id");
        stringBuilder.append(" IN ");
        stringBuilder.append(" (");

        for (int i = 0; i < placesIds.length; i++) {
            long placeId = placesIds[i];
            if (i < placesIds.length - 1) {
                stringBuilder.append(placeId);
                stringBuilder.append(",");
            } else {
                stringBuilder.append(placeId);
            }
        }
        stringBuilder.append(")");
        return stringBuilder.toString();
    }

    /**
     * Same shape as generateCategorySearchSelection but on base_id, so it selects place rows
     * rather than relation rows.
     */
    private String generateSearchSelection(long[] placesIds) {
        if (placesIds == null || placesIds.length == 0) return null;

        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("base_id");
        stringBuilder.append(" IN ");
        stringBuilder.append(" (");

        for (int i = 0; i < placesIds.length; i++) {
            long placeId = placesIds[i];
            if (i < placesIds.length - 1) {
                stringBuilder.append(placeId);
                stringBuilder.append(",");
            } else {
                stringBuilder.append(placeId);
            }
        }
        stringBuilder.append(")");
        return stringBuilder.toString();
    }

    /**
     * Loads the places whose base_id is among the given ids, coloring each by its related
     * category. Color starts at a fixed default and is replaced by the category color only when
     * relation rows were found.
     */
    private Place[] getSearchedMapPlacesFromDb(long[] baseIds) {
        Uri uri = TravelGuideContract.Place.CONTENT_URI;
        HashMap<Long, Long> placesRelation = generateRelationPlaceCategory(baseIds);
        Category[] categories = getCategories();
        ArrayList<Category> categoryArrayList = new ArrayList<Category>(Arrays
                .asList(categories));

        // Replaces the loader's lookup fields with all current-language categories, whatever the
        // constructor stored.
        mCategoryNameMap = generateCategoryNameMap(categoryArrayList);
        mCategoryColorMap = generateCategoryColorMap(categoryArrayList);

        String selection = generateSearchSelection(baseIds);
        Cursor cursor = getContext().getContentResolver().query(uri, null, selection, null, null);
        if (cursor == null) return null;
        int cursorCount = cursor.getCount();
        if (cursorCount > 0) {
            Place[] places = new Place[cursorCount];
            cursor.moveToFirst();
            for (int i = 0; i < cursorCount; i++) {
                long id = cursor.getLong(cursor.getColumnIndexOrThrow("base_id"));
                String placeName = cursor.getString(cursor
                        .getColumnIndex("name"));
                double latitude = cursor.getDouble(cursor.getColumnIndexOrThrow("latitude"));
                double longitude = cursor.getDouble(cursor.getColumnIndexOrThrow("longitude"));
                int sort = cursor.getInt(cursor.getColumnIndexOrThrow("sort"));
                String thumbnailUrl = cursor.getString(cursor.getColumnIndexOrThrow("thumbnail_url"));
                String color = "#000000";
                if (placesRelation != null) {
                    color = mCategoryColorMap.get(placesRelation.get(id));
                }
                String categoryName = mCategoryNameMap.get(placesRelation.get(id));
                Place place = new Place(id, placeName, sort, longitude, latitude, false, color);
                place.setThumbnail(thumbnailUrl);
                place.setDistanceToPlace(getDistanceToPlace(place.getLatitude(), place
                        .getLongitude()));
                place.setTimeToPlaceWalking(getTimeToPlaceWalking(place.getLatitude(), place
                        .getLongitude()));
                places[i] = place;
                cursor.moveToNext();
            }
            cursor.close();

            return places;
        } else return null;
    }

    /**
     * Maps category id to color, and a later duplicate id overwrites an earlier one. A null or
     * empty list yields null rather than an empty map.
     */
    private HashMap<Long, String> generateCategoryColorMap
            (ArrayList<Category> categories) {
        if (categories == null || categories.isEmpty()) return null;
        HashMap<Long, String> map = new HashMap<Long, String>();
        Iterator<Category> iterator = categories.iterator();

        while (iterator.hasNext()) {
            Category category = iterator.next();
            map.put(category.getId(), category.getColor());
        }

        return map;
    }

    /**
     * Maps category id to title, with the same rules for duplicates and for null or empty input as
     * generateCategoryColorMap.
     */
    private HashMap<Long, String> generateCategoryNameMap
            (ArrayList<Category> categories) {
        if (categories == null || categories.isEmpty()) return null;
        HashMap<Long, String> map = new HashMap<Long, String>();
        Iterator<Category> iterator = categories.iterator();

        while (iterator.hasNext()) {
            Category category = iterator.next();
            map.put(category.getId(), category.getTitle());
        }

        return map;
    }

    /**
     * Walking time from the stored position to the place, computed and then formatted by
     * LocationUtils with the loader's context.
     */
    private String getTimeToPlaceWalking(double placeLatitude, double placeLongitude) {
        return LocationUtils.parseWalkingMinutes(
                LocationUtils.timeToPlaceWalking(placeLatitude, placeLongitude,
                        mActualLatitude, mActualLongitude), getContext());
    }

    /**
     * Straight distance from the stored position to the place, formatted by LocationUtils.
     */
    private String getDistanceToPlace(double placeLatitude, double placeLongitude) {
        return LocationUtils.parseDistance(
                LocationUtils.distanceToPlace(placeLatitude, placeLongitude,
                        mActualLatitude, mActualLongitude));
    }

    private Place[] sortPlaces(Place[] placesArray) {
        return LocationUtils.sortPlaces(mActualLatitude, mActualLongitude,
                placesArray);
    }

    /**
     * Builds one (category_id = c AND subcategory_id = t) clause per selected tag and joins all of
     * them with OR, skipping categories without selected tags. Category 3 with tags 7 and 8, plus
     * category 5 with tag 2, gives three clauses: 3/7, 3/8 and 5/2. Returns null with no selected
     * categories, and an empty string when none of them has a selected tag.
     */
    private String generateIdsSelection() {
        if (mSelectedCategories == null || mSelectedCategories.isEmpty()) return null;
        StringBuilder stringBuilder = new StringBuilder();
        Category category;
        Tag tag;

        for (int i = 0; i < mSelectedCategories.size(); i++) {
            category = mSelectedCategories.get(i);
            ArrayList<Tag> selectedTags = category.getSelectedTags();

            if (selectedTags == null || selectedTags.isEmpty()) continue;

            // The separator is added only after a category has already written clauses, so the
            // text never starts with OR.
            if (stringBuilder.length() > 0) {
                stringBuilder.append(" OR ");
            }

            for (int j = 0; j < selectedTags.size(); j++) {
                tag = selectedTags.get(j);

                stringBuilder.append(" (");
                stringBuilder.append("category_id");
                stringBuilder.append(" = ");
                stringBuilder.append(category.getId());

                stringBuilder.append(" AND ");

                stringBuilder.append("subcategory_id");
                stringBuilder.append(" = ");
                stringBuilder.append(tag.getId());
                stringBuilder.append(")");

                if (j != selectedTags.size() - 1) {
                    stringBuilder.append(" OR ");
                }
            }
        }

        return stringBuilder.toString();
    }

    /**
     * Reads the relation rows matching the selected category and tag pairs into a map from place
     * id to category id. Later rows for the same place overwrite earlier ones. Returns null when
     * there is no cursor or no rows.
     */
    private HashMap<Long, Long> getPlacesIdsWithSelection() {
        Uri uri = TravelGuideContract.PlaceRelation.CONTENT_URI;
        String selection = generateIdsSelection();
        Cursor cursor = getContext().getContentResolver().query(uri, null, selection, null, null);
        if (cursor == null) return null;

        cursor.moveToFirst();
        int cursorCount = cursor.getCount();
        if (cursorCount > 0) {
            HashMap<Long, Long> placeIdCategoryIdMap = new HashMap<Long, Long>();
            for (int i = 0; i < cursorCount; i++) {
                long placeId = cursor.getLong(cursor.getColumnIndexOrThrow("place_id"));
                long categoryId = cursor.getLong(cursor.getColumnIndexOrThrow("category_id"));
                placeIdCategoryIdMap.put(placeId, categoryId);
                cursor.moveToNext();
            }
            cursor.close();
            return placeIdCategoryIdMap;
        } else return null;
    }

    /**
     * Limits place rows to the related ids and the current language code; for two ids the result
     * is base_id IN (4, 9) AND language = followed by the quoted code. The id order follows the
     * HashMap key set.
     */
    private String generateMapSelection(HashMap<Long, Long> relationFromPlaceIds) {
        Set<Long> placesIds = relationFromPlaceIds.keySet();

        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("base_id");
        stringBuilder.append(" IN (");

        int size = placesIds.size();
        int i = 0;

        // A counter stands in for an index, because a Set has none; it leaves out the separator
        // after the last key.
        for (Long id : placesIds) {
            stringBuilder.append(id);

            if (i != size - 1) {
                stringBuilder.append(", ");
            }
            i++;
        }

        return stringBuilder.append(")")
                .append(" AND ")
                .append("language")
                .append(" = ")
                .append("'")
                .append(LanguageHelper.getLanguageCode())
                .append("'")
                .toString();
    }

    /**
     * Category path: relation rows give the place ids and each place's category, those ids select
     * the current-language place rows, and the lookups give each place a color and name. Returns
     * null when no relation rows match or no place rows come back.
     */
    private Place[] getMapPlaces() {
        HashMap<Long, Long> relationFromPlaceIds = getPlacesIdsWithSelection();
        if (relationFromPlaceIds == null) return null;
        String selection = (relationFromPlaceIds != null && relationFromPlaceIds.size() > 0)
                ? generateMapSelection(relationFromPlaceIds) : null;

        // Without selected categories the constructor left both lookups null, so they are rebuilt
        // from all current-language categories before any lookup.
        if (mSelectedCategories == null || mSelectedCategories.isEmpty()) {
            Category[] categories = getCategories();
            ArrayList<Category> categoryArrayList = new ArrayList<Category>(Arrays
                    .asList(categories));
            mCategoryNameMap = generateCategoryNameMap(categoryArrayList);
            mCategoryColorMap = generateCategoryColorMap(categoryArrayList);
        }

        Uri uri = TravelGuideContract.Place.CONTENT_URI;
        Cursor cursor = getContext().getContentResolver().query(uri, null, selection, null, null);
        if (cursor == null) return null;
        int cursorCount = cursor.getCount();
        if (cursorCount > 0) {
            ArrayList<Place> placesList = new ArrayList<Place>(cursorCount);
            cursor.moveToFirst();
            for (int i = 0; i < cursorCount; i++) {
                long id = cursor.getLong(cursor.getColumnIndexOrThrow("base_id"));
                String placeName = cursor.getString(cursor
                        .getColumnIndex("name"));
                double latitude = cursor.getDouble(cursor.getColumnIndexOrThrow("latitude"));
                double longitude = cursor.getDouble(cursor.getColumnIndexOrThrow("longitude"));
                String thumbnailUrl = cursor.getString(cursor.getColumnIndexOrThrow("thumbnail_url"));
                int sort = cursor.getInt(cursor.getColumnIndex("sort"));
                String color = mCategoryColorMap.get(relationFromPlaceIds.get(id));

                String categoryName = mCategoryNameMap.get(relationFromPlaceIds.get(id));
                // Places whose category has no color or name are skipped, but the cursor must
                // still move first, or the next pass would read the same row again.
                if (TextUtils.isEmpty(color) || TextUtils.isEmpty(categoryName)) {
                    cursor.moveToNext();
                    continue;
                }
                Place place = new Place(id, placeName, sort, longitude, latitude, false, color);
                place.setThumbnail(thumbnailUrl);
                place.setDistanceToPlace(getDistanceToPlace(place.getLatitude(), place
                        .getLongitude()));
                place.setTimeToPlaceWalking(getTimeToPlaceWalking(place.getLatitude(), place
                        .getLongitude()));
                placesList.add(place);
                cursor.moveToNext();
            }
            cursor.close();

            // Frees the room reserved for rows that were skipped.
            placesList.trimToSize();
            Place[] placesArray = placesList.toArray(new Place[placesList.size()]);
            return sortPlaces(placesArray);

        } else return null;
    }

    /**
     * Reads every current-language category. It returns an empty array rather than null when there
     * is no cursor or no rows, so callers can wrap the result in a list directly; the lookups
     * built from that empty list are then null.
     */
    private Category[] getCategories() {
        String languageCode = LanguageHelper.getLanguageCode();
        String selection = "language = '" + languageCode + "'";

        Cursor cursor = getContext().getContentResolver().query(TravelGuideContract.Category
                .CONTENT_URI, null, selection, null, null);
        if (cursor == null || cursor.getCount() == 0) return new Category[]{};

        Category[] categories = new Category[cursor.getCount()];
        cursor.moveToFirst();
        for (int i = 0; i < cursor.getCount(); i++) {
            long id = cursor.getLong(cursor.getColumnIndexOrThrow("category_id"));
            String title = cursor.getString(cursor.getColumnIndexOrThrow("name"));
            String color = cursor.getString(cursor.getColumnIndexOrThrow("color"));
            int sort = cursor.getInt(cursor.getColumnIndexOrThrow("sort"));
            Category category = new Category(id, title, color, sort);
            categories[i] = category;
            cursor.moveToNext();
        }
        cursor.close();
        return categories;
    }
}
