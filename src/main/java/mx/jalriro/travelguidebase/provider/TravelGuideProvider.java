/*
 * Exposes a travel-guide SQLite database through content-provider URIs. The database holds places
 * with per-language data, images, attributes, categories, subcategories, place relations and
 * favorites. A static UriMatcher turns each path into an integer code. getType, query, insert,
 * update and delete each switch on that code to pick a table, or to build a nested SELECT used as
 * the table, and turn the URI's trailing number into a WHERE term. The database helper is created
 * in onCreate and asked for a database on every call. Each write notifies observers of the URI it
 * received, and query registers its cursor on the URI it was given. applyBatch runs a list of
 * operations through these same methods inside one transaction.
 */
package mx.jalriro.travelguidebase.provider;

import android.annotation.SuppressLint;
import android.content.ContentProvider;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentValues;
import android.content.Context;
import android.content.OperationApplicationException;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.text.TextUtils;

import java.util.ArrayList;

import mx.jalriro.travelguidebase.app.util.LanguageHelper;

public class TravelGuideProvider extends ContentProvider {

    /**
     * Created in onCreate and used by every query, insert, update, delete and applyBatch call, so
     * none of them may run before onCreate.
     */
    private TravelGuideDatabase mOpenHelper;

    private static final String LOG_TAG = "TravelGuideProvider";

    /**
     * The CODE_ values below are compile-time constants, so buildUriMatcher already sees them even
     * though they are declared after this field.
     */
    private static final UriMatcher sUriMatcher = buildUriMatcher();

    /**
     * Codes returned by sUriMatcher; every switch in this class depends on them being distinct. An
     * unmatched URI yields UriMatcher.NO_MATCH, which reaches the default branch of each switch
     * and throws.
     */
    private static final int CODE_PLACES = 0;
    private static final int CODE_PLACE = 1;
    private static final int CODE_PLACE_IMAGES = 2;
    private static final int CODE_CATEGORIES = 3;
    private static final int CODE_CATEGORY = 4;
    private static final int CODE_SUBCATEGORIES = 5;
    private static final int CODE_SUBCATEGORY = 6;
    private static final int CODE_SUBCATEGORIES_OF_CATEGORY = 7;
    private static final int CODE_FAVORITES = 8;
    private static final int CODE_FAVORITE = 9;
    private static final int CODE_PLACE_RELATIONS = 10;
    private static final int CODE_PLACE_RELATION = 11;
    private static final int CODE_PLACE_DATA = 12;
    private static final int CODE_PLACE_ATTRIBUTES = 13;

    /**
     * "#" matches one numeric path segment only, so a path such as places/abc gives NO_MATCH. The
     * favorite_attractions paths reuse the favorites codes, so both path families behave the same
     * in every method.
     */
    private static UriMatcher buildUriMatcher() {
        final String authority = TravelGuideContract.CONTENT_AUTHORITY;
        final UriMatcher matcher = new UriMatcher(UriMatcher.NO_MATCH);

        matcher.addURI(authority, "places", CODE_PLACES);
        matcher.addURI(authority, "places/#", CODE_PLACE);
        matcher.addURI(authority, "place_data/#", CODE_PLACE_DATA);
        matcher.addURI(authority, "place_images/#", CODE_PLACE_IMAGES);
        matcher.addURI(authority, "relations", CODE_PLACE_RELATIONS);
        matcher.addURI(authority, "relations/#", CODE_PLACE_RELATION);
        matcher.addURI(authority, "place_attributes/#", CODE_PLACE_ATTRIBUTES);
        matcher.addURI(authority, "categories", CODE_CATEGORIES);
        matcher.addURI(authority, "categories/#", CODE_CATEGORY);
        matcher.addURI(authority, "subcategories", CODE_SUBCATEGORIES);
        matcher.addURI(authority, "subcategories/#", CODE_SUBCATEGORY);
        matcher.addURI(authority, "subcategories_of_category/#", CODE_SUBCATEGORIES_OF_CATEGORY);
        matcher.addURI(authority, "favorites", CODE_FAVORITES);
        matcher.addURI(authority, "favorites/#", CODE_FAVORITE);
        matcher.addURI(authority, "favorite_attractions", CODE_FAVORITES);
        matcher.addURI(authority, "favorite_attractions/#", CODE_FAVORITE);

        return matcher;
    }

    /**
     * Maps a matched code to the MIME type declared in the contract. Place images, place data and
     * place attributes all report the single-place item type, and favorites/N reports the
     * favorites directory type. For example, the path categories/3 matches CODE_CATEGORY and
     * returns Category.CONTENT_ITEM_TYPE.
     */
    @Override
    public String getType(Uri uri) {

        final int match = sUriMatcher.match(uri);

        switch (match) {
            case CODE_PLACES:
                return TravelGuideContract.Place.CONTENT_TYPE;
            case CODE_PLACE:
                return TravelGuideContract.Place.CONTENT_ITEM_TYPE;
            case CODE_PLACE_IMAGES:
                return TravelGuideContract.Place.CONTENT_ITEM_TYPE;
            case CODE_CATEGORIES:
                return TravelGuideContract.Category.CONTENT_TYPE;
            case CODE_CATEGORY:
                return TravelGuideContract.Category.CONTENT_ITEM_TYPE;
            case CODE_SUBCATEGORIES:
                return TravelGuideContract.SubCategory.CONTENT_TYPE;
            case CODE_SUBCATEGORY:
                return TravelGuideContract.SubCategory.CONTENT_ITEM_TYPE;
            case CODE_SUBCATEGORIES_OF_CATEGORY:
                return TravelGuideContract.SubCategory.CONTENT_TYPE;
            case CODE_FAVORITES:
                return TravelGuideContract.FavoriteAttractions.CONTENT_TYPE;
            case CODE_FAVORITE:
                return TravelGuideContract.FavoriteAttractions.CONTENT_TYPE;
            case CODE_PLACE_RELATIONS:
                return TravelGuideContract.PlaceRelation.CONTENT_TYPE;
            case CODE_PLACE_RELATION:
                return TravelGuideContract.PlaceRelation.CONTENT_ITEM_TYPE;
            case CODE_PLACE_DATA:
                return TravelGuideContract.Place.CONTENT_ITEM_TYPE;
            case CODE_PLACE_ATTRIBUTES:
                return TravelGuideContract.Place.CONTENT_ITEM_TYPE;
            default:
                throw new IllegalArgumentException("Unknown uri: " + uri);
        }
    }

    /**
     * Only builds the helper and obtains no database here; returning true reports that the
     * provider loaded.
     */
    @Override
    public boolean onCreate() {
        final Context context = getContext();
        mOpenHelper = new TravelGuideDatabase(context);
        return true;
    }

    /**
     * All operations share one transaction on the writable database. If any operation throws,
     * setTransactionSuccessful is skipped and endTransaction in the finally block rolls back every
     * earlier operation of the batch.
     */
    @Override
    public ContentProviderResult[] applyBatch(ArrayList<ContentProviderOperation> operations) throws OperationApplicationException {
        final SQLiteDatabase db = mOpenHelper.getWritableDatabase();
        db.beginTransaction();
        try {
            final int size = operations.size();
            final ContentProviderResult[] results = new ContentProviderResult[size];
            for (int i = 0; i < size; i++) {
                // Each operation gets the results collected so far and its own index, so it can
                // back-reference the result of an earlier operation in the same batch.
                results[i] = operations.get(i).apply(this, results, i);
            }
            db.setTransactionSuccessful();
            return results;
        } finally {
            db.endTransaction();
        }
    }

    @SuppressLint("NewApi")
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {

        // Receives either a plain table name or a parenthesised subquery as its "table". Its
        // appendWhere terms are ANDed with the caller's selection when the query runs.
        SQLiteQueryBuilder sqLiteQueryBuilder = new SQLiteQueryBuilder();
        int match = sUriMatcher.match(uri);
        // Scratch buffer for assembling the subquery text of the cases that need one.
        StringBuilder queryBuilder = new StringBuilder();


        // Se construye el query
        switch (match) {
            case CODE_CATEGORIES:
                sqLiteQueryBuilder.setTables("category");
                break;
            case CODE_CATEGORY:
                // The id taken from the URI is concatenated into the condition, so categories/5
                // adds "category_id = 5" on top of any caller selection. All language rows with
                // that id match unless the selection narrows them.
                sqLiteQueryBuilder.appendWhere("category_id"
                        + " = " + TravelGuideContract.Category.getCategoryId(uri));
                sqLiteQueryBuilder.setTables("category");
                break;
            case CODE_SUBCATEGORIES:
                sqLiteQueryBuilder.setTables("subcategory");
                break;
            case CODE_SUBCATEGORY:
                sqLiteQueryBuilder.appendWhere("subcategory_id"
                        + " = " + TravelGuideContract.SubCategory.getSubCategoryId(uri));
                sqLiteQueryBuilder.setTables("subcategory");
                break;
            // The base_id condition is applied to the derived join built below, whose rows carry
            // place.base_id. For a place with two place_data rows, places/N therefore returns two
            // rows, one per joined data row.
            case CODE_PLACE:
                sqLiteQueryBuilder.appendWhere("base_id"
                        + " = " + TravelGuideContract.Place.getPlaceId(uri));
                // falls through to the place/place_data join
            case CODE_PLACES:
                // The parentheses make the join act as a derived table, so its rows expose the
                // columns of both place and place_data; "name" is the localised place_data.name.
                queryBuilder.append("(SELECT place_data.name AS name, *");
                queryBuilder.append(" FROM ");
                queryBuilder.append("place");
                queryBuilder.append(" INNER JOIN ");
                queryBuilder.append("place_data");
                queryBuilder.append(" ON ");
                queryBuilder.append("place.base_id");
                queryBuilder.append(" = ");
                queryBuilder.append("place_data.place_id");
                queryBuilder.append(")");
                sqLiteQueryBuilder.setTables(queryBuilder.toString());
                queryBuilder.setLength(0);
                break;
            // The subquery exposes only the url column, and the place id is fixed inside it. A
            // caller's projection, selection or sort can therefore refer only to url.
            case CODE_PLACE_IMAGES:
                String placeId = TravelGuideContract.Place.getPlaceId(uri);
                queryBuilder.append("( SELECT ");
                queryBuilder.append("url");
                queryBuilder.append(" FROM ");
                queryBuilder.append("place_image");
                queryBuilder.append(" WHERE ");
                queryBuilder.append("place_id");
                queryBuilder.append(" = ");
                queryBuilder.append(placeId);
                queryBuilder.append(" )");
                sqLiteQueryBuilder.setTables(queryBuilder.toString());
                break;
            // Joins subcategories to place relations restricted to one category id. DISTINCT
            // collapses the repeats that arise when several places link the same subcategory. For
            // example, three places in subcategory 7 under category 2 give one row per distinct
            // name, language and sort of subcategory 7, not three.
            case CODE_SUBCATEGORIES_OF_CATEGORY:
                String categoryId = TravelGuideContract.Category.getCategoryId(uri);
                queryBuilder.append("( SELECT DISTINCT ");
                queryBuilder.append("name");
                queryBuilder.append(", ");
                queryBuilder.append("subcategory.subcategory_id");
                queryBuilder.append(", ");
                queryBuilder.append("language");
                queryBuilder.append(", ");
                queryBuilder.append("sort");
                queryBuilder.append(" FROM ");
                queryBuilder.append("subcategory");
                queryBuilder.append(" INNER JOIN ");
                queryBuilder.append("place_relation");
                queryBuilder.append(" ON ");
                queryBuilder.append("place_relation.subcategory_id");
                queryBuilder.append(" = ");
                queryBuilder.append("subcategory.subcategory_id");
                queryBuilder.append(" AND ");
                queryBuilder.append("category_id");
                queryBuilder.append(" = ");
                queryBuilder.append(categoryId);
                queryBuilder.append(")");
                sqLiteQueryBuilder.setTables(queryBuilder.toString());
                break;
            // The number in favorites/N is compared with place_id, so it selects the favorite by
            // place rather than by the row's _id.
            case CODE_FAVORITE:
                sqLiteQueryBuilder.appendWhere("place_id" + " = " + TravelGuideContract.FavoriteAttractions.getFavoriteId(uri));
                // falls through to the favorites table
            case CODE_FAVORITES:
                sqLiteQueryBuilder.setTables("favorites");
                break;
            case CODE_PLACE_RELATIONS:
                sqLiteQueryBuilder.setTables("place_relation");
                break;
            // Keeps the language column in the subquery, so a caller can narrow the attributes of
            // one place to a language through selection.
            case CODE_PLACE_ATTRIBUTES:
                String placeAttrId = TravelGuideContract.Place.getPlaceId(uri);
                queryBuilder.append("( SELECT ");
                queryBuilder.append("language");
                queryBuilder.append(",");
                queryBuilder.append("attr_id");
                queryBuilder.append(",");
                queryBuilder.append("title");
                queryBuilder.append(",");
                queryBuilder.append("description");
                queryBuilder.append("");
                queryBuilder.append(" FROM ");
                queryBuilder.append("place_attribute");
                queryBuilder.append(" WHERE ");
                queryBuilder.append("place_id");
                queryBuilder.append(" = ");
                queryBuilder.append(placeAttrId);
                queryBuilder.append(")");
                sqLiteQueryBuilder.setTables(queryBuilder.toString());
                break;
            default:
                throw new IllegalArgumentException("Unknown uri: " + uri);
        }

        // default sort order per uri when none is given
        if (TextUtils.isEmpty(sortOrder)) {
            switch (match) {
                case CODE_PLACE:
                case CODE_PLACES:
                case CODE_PLACE_IMAGES:
                case CODE_PLACE_DATA:
                case CODE_PLACE_RELATIONS:
                case CODE_PLACE_RELATION:
                case CODE_PLACE_ATTRIBUTES:
                    // Leaving sortOrder empty means SQLiteQueryBuilder adds no ORDER BY, so place
                    // rows come back in whatever order SQLite produces.
                    sortOrder = "";
                    break;
                case CODE_CATEGORIES:
                case CODE_CATEGORY:
                    sortOrder = "sort" + " ASC";
                    break;
                case CODE_SUBCATEGORIES:
                case CODE_SUBCATEGORY:
                case CODE_SUBCATEGORIES_OF_CATEGORY:
                    sortOrder = "sort" + " ASC";
                    break;
                case CODE_FAVORITES:
                case CODE_FAVORITE:
                    sortOrder = "_id" + " ASC";
                    break;
                default:
                    throw new IllegalArgumentException("Unknown uri: " + uri);
            }
        }

        // No GROUP BY, HAVING or LIMIT is used; projection, selection and selectionArgs from the
        // caller are passed through unchanged.
        Cursor cursor = sqLiteQueryBuilder.query(mOpenHelper.getReadableDatabase(), projection, selection, selectionArgs, null, null, sortOrder, null);
        // Registers the cursor on the request URI. A later notifyChange from a write on that URI,
        // or on a path beneath it, marks the cursor as changed.
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    /**
     * Only item-style URIs are accepted; the number in the URI is ignored, and the values alone
     * decide the row. The Uri returned is fixed per table, the same for every row, and does not
     * use the row id that db.insert returns.
     */
    @Override
    public Uri insert(Uri uri, ContentValues values) {

        Uri returnUri;
        SQLiteDatabase db = mOpenHelper.getWritableDatabase();
        int match = sUriMatcher.match(uri);

        switch (match) {
            case CODE_CATEGORY:
                db.insert("category", null, values);
                returnUri = Uri.parse("categories" + "/#");
                break;
            case CODE_SUBCATEGORY:
                db.insert("subcategory", null, values);
                returnUri = Uri.parse("subcategories" + "/#");
                break;
            case CODE_PLACE:
                db.insert("place", null, values);
                returnUri = Uri.parse("places" + "/#");
                break;
            // place_data/N inserts one localised row. The values must carry the place_id and
            // language themselves, because nothing here copies them from the URI.
            case CODE_PLACE_DATA:
                db.insert("place_data", null, values);
                returnUri = Uri.parse("places" + "/#");
                break;
            case CODE_PLACE_IMAGES:
                db.insert("place_image", null, values);
                returnUri = Uri.parse("place_images");
                break;
            case CODE_PLACE_RELATION:
                db.insert("place_relation", null, values);
                returnUri = Uri.parse("relations" + "/#");
                break;
            case CODE_FAVORITE:
                db.insert("favorites", null, values);
                returnUri = Uri.parse("favorite_attractions" + "/#");
                break;
            case CODE_PLACE_ATTRIBUTES:
                db.insert("place_attribute", null, values);
                returnUri = Uri.parse("place_attributes" + "/#");
                break;
            default:
                throw new IllegalArgumentException("Unknown uri: " + uri + " : " + match);
        }

        // Notifies on the URI exactly as given. A cursor registered on a parent path such as
        // places is also told about an insert on places/N.
        getContext().getContentResolver().notifyChange(uri, null);
        return returnUri;
    }

    /**
     * Except for CODE_SUBCATEGORIES, the where clause is built from the URI and the selection
     * argument is not used. Because the built clauses contain no ? placeholders, selectionArgs
     * should be null or empty for those codes. The method returns the number of rows removed.
     */
    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {

        String tableName;
        int match = sUriMatcher.match(uri);
        int response;
        SQLiteDatabase db = mOpenHelper.getWritableDatabase();

        switch (match) {
            // Deletes only the place row; its place_data, images, attributes and relations are
            // deleted only through their own URIs.
            case CODE_PLACE: {
                tableName = "place";
                response = db.delete(tableName, "base_id"
                        + " = " +  TravelGuideContract.Place.getPlaceId(uri), selectionArgs);
                break;
            }
            // Limited to the language code LanguageHelper currently reports, so other translations
            // survive. For example, category 3 stored in two languages loses only the row for the
            // current language, and the call returns 1.
            case CODE_CATEGORY: {
                tableName = "category";
                response = db.delete(tableName, "category_id"
                                + " = " + TravelGuideContract.Category.getCategoryId(uri)
                                + " AND "  + "language"
                                + " = '" + LanguageHelper.getLanguageCode() + "'", selectionArgs);
                break;
            }
            case CODE_SUBCATEGORY: {
                tableName = "subcategory";
                response = db.delete(tableName, "subcategory_id"
                        + " = " + TravelGuideContract.SubCategory.getSubCategoryId(uri)
                        + " AND " + "language"
                        + " = '" + LanguageHelper.getLanguageCode() + "'", selectionArgs);
                break;
            }
            // No language filter here, so every localised data row of the place is removed. update
            // on the same URI touches only the current language.
            case CODE_PLACE_DATA: {
                tableName = "place_data";
                response = db.delete(tableName, "place_id"
                        + " = " + TravelGuideContract.Place.getPlaceId(uri), selectionArgs);
                break;
            }
            case CODE_PLACE_IMAGES: {
                tableName = "place_image";
                response = db.delete(tableName, "place_id"
                        + " = " + TravelGuideContract.Place.getPlaceId(uri), selectionArgs);
                break;
            }
            // The number in relations/N is read with Place.getPlaceId and matched against
            // place_id. Every relation row of that place is removed, not a single relation.
            case CODE_PLACE_RELATION: {
                tableName = "place_relation";
                response = db.delete(tableName, "place_id"
                        + " = " + TravelGuideContract.Place.getPlaceId(uri), selectionArgs);
                break;
            }
            case CODE_FAVORITE: {
                tableName = "favorites";
                response = db.delete(tableName, "place_id"
                        + " = " + TravelGuideContract.FavoriteAttractions.getFavoriteId(uri), selectionArgs);
                break;
            }
            // The caller's selection is used directly; SQLiteDatabase.delete with a null selection
            // removes every subcategory row.
            case CODE_SUBCATEGORIES: {
                tableName = "subcategory";
                response = db.delete(tableName, selection, selectionArgs);
                break;
            }
            // Like category and subcategory deletes, this keeps attributes of other languages and
            // removes only those in the current language code.
            case CODE_PLACE_ATTRIBUTES: {
                tableName = "place_attribute";
                response = db.delete(tableName, "place_id"
                        + " = " + TravelGuideContract.Place.getPlaceId(uri) + " AND " +
                        "language" + " = '" +
                        LanguageHelper.getLanguageCode() + "'", selectionArgs);
                break;
            }
            default:
                throw new IllegalArgumentException("Unknown uri: " + uri);
        }
        // Notifies even when nothing was deleted, so observers may reload with unchanged data.
        getContext().getContentResolver().notifyChange(uri, null);

        return response;
    }

    /**
     * Each case builds its where clause from the URI and ignores the selection argument. As with
     * delete, selectionArgs should be null or empty because no placeholders exist. The method
     * returns the number of rows changed.
     */
    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {

        String tableName;
        int match = sUriMatcher.match(uri);
        int response;
        SQLiteDatabase db = mOpenHelper.getWritableDatabase();

        switch (match) {

            case CODE_PLACE:
                tableName = "place";
                response = db.update(tableName, values, "base_id"
                        + " = " + TravelGuideContract.Place.getPlaceId(uri), selectionArgs);
                break;
            // Applies the same values to every image row of the place, because the URI number
            // identifies the place, not an image.
            case CODE_PLACE_IMAGES:
                tableName = "place_image";
                response = db.update(tableName, values, "place_id"
                        + " = " + TravelGuideContract.Place.getPlaceId(uri), selectionArgs);
                break;
            case CODE_PLACE_RELATION:
                tableName = "place_relation";
                response = db.update(tableName, values, "place_id"
                        + " = " + TravelGuideContract.Place.getPlaceId(uri), selectionArgs);
                // Notifying and returning here has the same effect as breaking to the shared
                // notify at the end of the method.
                getContext().getContentResolver().notifyChange(uri, null);
                return response;
            // Unlike delete on the same URI, the update is restricted to the current language.
            // Rows of other languages keep their old values, and a place with no row in that
            // language yields 0.
            case CODE_PLACE_DATA:
                tableName = "place_data";
                response = db.update(tableName, values, "place_id"
                        + " = " + TravelGuideContract.Place.getPlaceId(uri) + " AND "
                        + "language" + " = '"
                        + LanguageHelper.getLanguageCode() +"'", selectionArgs);
                getContext().getContentResolver().notifyChange(uri, null);
                return response;
            case CODE_PLACE_ATTRIBUTES:
                tableName = "place_attribute";
                response = db.update(tableName, values, "place_id"
                        + " = " + TravelGuideContract.Place.getPlaceId(uri)
                        + " AND " + "language"
                        + " = '" + LanguageHelper.getLanguageCode() + "'", selectionArgs);
                getContext().getContentResolver().notifyChange(uri, null);
                return response;
            default:
                throw new IllegalArgumentException("Unknown uri: " + uri);
        }

        // Reached only by the place and place-image cases, which break out of the switch instead
        // of returning.
        getContext().getContentResolver().notifyChange(uri, null);
        return response;
    }
}
