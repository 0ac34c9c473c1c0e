/*
 * Defines the names that callers and the database share: URI path segments under one content
 * authority, a column-name interface per table, and per-entity abstract classes that pair those
 * columns with content URIs, MIME type strings, default sort clauses and helpers that add or read
 * a trailing id. TravelGuideDatabase builds its tables from these column constants, while the
 * FULL_ names here take table names from TravelGuideDatabase.Tables, so a renamed column or table
 * must change in both files together. Every id reader takes the last path segment, so an id must
 * be the final segment of the URI it is read from.
 */
package mx.jalriro.travelguidebase.provider;

import android.content.ContentUris;
import android.net.Uri;
import android.provider.BaseColumns;

import mx.jalriro.travelguidebase.app.util.TravelGuidePackage;

/**
 * The contract between the travel guide provider and applications. Contains definitions for the supported URIs and columns.
 * 
 */
public final class TravelGuideContract {

	/**
	 * Required empty constructor for final class TravelGuideContract.
	 */
	private TravelGuideContract() {
	}

	/**
	 * Each PATH_ value is the single segment that the matching entity class appends to
	 * BASE_CONTENT_URI, so changing one changes the URI that callers and the provider must agree
	 * on.
	 */
	static final String PATH_PLACES = "places";

	static final String PATH_CATEGORIES = "categories";

	static final String PATH_SUBCATEGORIES = "subcategories";

	/**
	 * Unlike the other paths, URIs under this segment end in a category id, not in the id of the
	 * subcategory rows they stand for.
	 */
	static final String PATH_SUBCATEGORIES_OF_CATEGORY = "subcategories_of_category";

	static final String PATH_RELATIONS = "relations";

	static final String PATH_PLACE_ATTRIBUTES = "place_attributes";

	static final String PATH_PLACE_DATA = "place_data";

	static final String PATH_PLACE_IMAGES = "place_images";

	static final String PATH_FAVORITES = "favorites";

	static final String PATH_FAVORITE_ATTRACTIONS = "favorite_attractions";

	/**
	 * Both values come from TravelGuidePackage and are resolved once, when this class is
	 * initialized; every CONTENT_URI below is built on BASE_CONTENT_URI.
	 */
	public static final String CONTENT_AUTHORITY = TravelGuidePackage.buildContentAuthority();

	static final Uri BASE_CONTENT_URI = TravelGuidePackage.buildBaseUri();

	interface PlaceColumns {

		String BASE_ID = "base_id";

		/**
		 * Written as table.column so a join over several tables can name this column without
		 * ambiguity; every FULL_ constant follows the same pattern.
		 */
		String FULL_BASE_ID = TravelGuideDatabase.Tables.PLACE + "." + BASE_ID;

		String LATITUDE = "latitude";

		String LONGITUDE = "longitude";

		String SORT = "sort";
		
		String THUMBNAIL_URL = "thumbnail_url";
	}

	interface PlaceDataColumns extends BaseColumns {

		/**
		 * The value "place_id" is also used by the image, attribute, relation, favorite and
		 * favorite-attraction column sets, which is why FULL_DATA_PLACE_ID qualifies it with the
		 * place_data table.
		 */
		String DATA_PLACE_ID = "place_id";

		String LANGUAGE = "language";

		String NAME = "name";

		String DESCRIPTION = "description";

		String IMPORT_HASHCODE = "import_hashcode";

		String FULL_DATA_PLACE_ID = TravelGuideDatabase.Tables.PLACE_DATA + "." + DATA_PLACE_ID;

	}

	interface PlaceImageColumns extends BaseColumns {

		String IMAGE_PLACE_ID = "place_id";

		String URL = "url";

		/**
		 * Qualifies _ID rather than the place id, because every table built from a BaseColumns set
		 * shares the same _ID name.
		 */
		String FULL_PLACE_IMAGE_ID = TravelGuideDatabase.Tables.PLACE_IMAGE + "." + BaseColumns._ID;
	}

	interface PlaceAttributeColumns extends BaseColumns {

		String ATTR_ID = "attr_id";

		String ATTR_PLACE_ID = "place_id";

		String ATTR_LANGUAGE = "language";

		String ATTR_TITLE = "title";

		String ATTR_DESCRIPTION = "description";
	}

	interface CategoryColumns extends BaseColumns {

		String CATEGORY_ID = "category_id";

		String LANGUAGE = "language";

		String NAME = "name";

		String SORT = "sort";
		
		String IMAGE = "image";
		
		String COLOR = "color";
		
		String IMPORT_HASHCODE = "import_hashcode";

		String FULL_CATEGORY_ID = TravelGuideDatabase.Tables.CATEGORY + "." + CATEGORY_ID;

	}

	interface SubcategoryColumns extends BaseColumns {

		String SUBCATEGORY_ID = "subcategory_id";

		String LANGUAGE = "language";

		String NAME = "name";

		String SORT = "sort";
		
		String IMPORT_HASHCODE = "import_hashcode";

		String FULL_SUBCATEGORY_ID = TravelGuideDatabase.Tables.SUBCATEGORY + "." + SUBCATEGORY_ID;

	}

	interface RelationsColumns extends BaseColumns {

		String SUBCATEGORY_ID = "subcategory_id";

		String PLACE_ID = "place_id";

		String CATEGORY_ID = "category_id";

		/**
		 * Qualified with place_relation because the subcategory table also has a column named
		 * subcategory_id.
		 */
		String FULL_SUBCATEGORY_ID = TravelGuideDatabase.Tables.PLACE_RELATION + "." + SUBCATEGORY_ID;
	}

	interface FavoritesColumns extends BaseColumns {

		String NAME = "name";

		String LANGUAGE_CODE = "language_code";

		String LATITUDE = "latitude";

		String LONGITUDE = "longitude";

		String IMAGE = "image";

		String PLACE_ID = "place_id";

	}

	interface FavoriteAttractionsColumns extends BaseColumns {

		String CATEGORY_NAME = "category_name";

		String PLACE_ID = "place_id";

	}

	/**
	 * Combines four column sets so callers reach place, text, image and attribute columns through
	 * one type; the place id appears as DATA_PLACE_ID, IMAGE_PLACE_ID and ATTR_PLACE_ID, so the
	 * inherited constants keep distinct names.
	 */
	public static abstract class Place implements PlaceColumns, PlaceDataColumns, PlaceImageColumns, PlaceAttributeColumns {

		/**
		 * An ORDER BY fragment, here "base_id ASC".
		 */
		static final String DEFAULT_SORT = PlaceColumns.BASE_ID + " ASC";

		public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon().appendPath(PATH_PLACES).build();

		/**
		 * Attributes, text data and images each get their own top-level path instead of being
		 * nested under a place URI.
		 */
		public static final Uri ATTRIBUTE_URI = BASE_CONTENT_URI.buildUpon().appendPath(PATH_PLACE_ATTRIBUTES).build();

		public static final Uri DATA_URI = BASE_CONTENT_URI.buildUpon().appendPath(PATH_PLACE_DATA).build();

		public static final Uri IMAGE_URI = BASE_CONTENT_URI.buildUpon().appendPath(PATH_PLACE_IMAGES).build();

		static final String CONTENT_TYPE = TravelGuidePackage.buildContentType(CONTENT_AUTHORITY, "place");

		static final String CONTENT_ITEM_TYPE = TravelGuidePackage.buildContentItemType(CONTENT_AUTHORITY, "place");

		/**
		 * Appends the id as a new segment: id 42 gives BASE_CONTENT_URI/places/42.
		 */
		public static Uri buildPlaceUri(long id) {
			return ContentUris.withAppendedId(CONTENT_URI, id);
		}

		public static Uri buildPlaceImageUri(long id) {
			return ContentUris.withAppendedId(IMAGE_URI, id);
		}

		public static Uri buildPlaceAttributeUri(long id) {
			return ContentUris.withAppendedId(ATTRIBUTE_URI, id);
		}

		public static Uri buildPlaceDataUri(long id) {
			return ContentUris.withAppendedId(DATA_URI, id);
		}

		/**
		 * Returns the final segment as text without checking that it is numeric: for .../places/42
		 * it gives "42", but for the bare CONTENT_URI it gives "places".
		 */
		public static String getPlaceId(Uri uri) {
			return uri.getLastPathSegment();
		}

	}

	public static abstract class Category implements CategoryColumns {

		static final String DEFAULT_SORT = CategoryColumns.SORT + " ASC";

		public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon().appendPath(PATH_CATEGORIES).build();

		static final String CONTENT_TYPE = TravelGuidePackage.buildContentType(CONTENT_AUTHORITY, "category");

		static final String CONTENT_ITEM_TYPE = TravelGuidePackage.buildContentItemType(CONTENT_AUTHORITY, "category");

		/**
		 * Uri.Builder.appendPath encodes the segment, so a value containing a space or slash stays
		 * one segment and getCategoryId gives the decoded text back.
		 */
		public static Uri buildCategoryUri(String categoryId) {
			return CONTENT_URI.buildUpon().appendPath(categoryId).build();
		}

		public static Uri buildCategoryUri(long id) {
			return ContentUris.withAppendedId(CONTENT_URI, id);
		}

		public static String getCategoryId(Uri uri) {
			return uri.getLastPathSegment();
		}
	}

	public static abstract class SubCategory implements SubcategoryColumns {

		static final String DEFAULT_SORT = SubcategoryColumns.SORT + " ASC";

		public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon().appendPath(PATH_SUBCATEGORIES).build();

		public static final Uri SUBCATEGORIES_OF_CATEGORY_URI = BASE_CONTENT_URI.buildUpon().appendPath(PATH_SUBCATEGORIES_OF_CATEGORY).build();

		static final String CONTENT_TYPE = TravelGuidePackage.buildContentType(CONTENT_AUTHORITY, "subcategory");

		static final String CONTENT_ITEM_TYPE = TravelGuidePackage.buildContentItemType(CONTENT_AUTHORITY, "subcategory");

		public static Uri buildSubCategoryUri(long subcategoryId) {
			return ContentUris.withAppendedId(CONTENT_URI, subcategoryId);
		}

		/**
		 * Category 7 gives .../subcategories_of_category/7, and getSubCategoryId on that URI
		 * returns "7", which here is the category id.
		 */
		public static Uri buildSubCategoryUriForCategory(long categoryId) {
			return ContentUris.withAppendedId(SUBCATEGORIES_OF_CATEGORY_URI, categoryId);
		}

		public static String getSubCategoryId(Uri uri) {
			return uri.getLastPathSegment();
		}
	}

	public static abstract class PlaceRelation implements RelationsColumns {

		/**
		 * Relations have no sort column of their own, so rows are ordered by _ID.
		 */
		static final String DEFAULT_SORT = BaseColumns._ID + " ASC";

		public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon().appendPath(PATH_RELATIONS).build();

		static final String CONTENT_TYPE = TravelGuidePackage.buildContentType(CONTENT_AUTHORITY, "place_relation");

		static final String CONTENT_ITEM_TYPE = TravelGuidePackage.buildContentItemType(CONTENT_AUTHORITY, "place_relation");

		public static Uri buildRelationUri(String relationId) {
			return CONTENT_URI.buildUpon().appendPath(relationId).build();
		}

		public static Uri buildRelationUri(long relationId) {
			return ContentUris.withAppendedId(CONTENT_URI, relationId);
		}

		public static String getRelationId(Uri uri) {
			return uri.getLastPathSegment();
		}
	}

	public static abstract class Favorite implements FavoritesColumns {

		/**
		 * Favorites sort by their stored name, ascending.
		 */
		static final String DEFAULT_SORT = TravelGuideContract.FavoritesColumns.NAME + " ASC";

		public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon().appendPath(PATH_FAVORITES).build();

		/**
		 * The path constant itself serves as the type name here, where the classes above pass
		 * literal names.
		 */
		static final String CONTENT_TYPE = TravelGuidePackage.buildContentType(CONTENT_AUTHORITY, PATH_FAVORITES);

		static final String CONTENT_ITEM_TYPE = TravelGuidePackage.buildContentItemType(CONTENT_AUTHORITY, PATH_FAVORITES);

		public static Uri buildFavoriteUri(String favoriteId) {
			return CONTENT_URI.buildUpon().appendPath(favoriteId).build();
		}

		public static Uri buildFavoriteUri(long favoriteId) {
			return ContentUris.withAppendedId(CONTENT_URI, favoriteId);
		}

		public static String getFavoriteId(Uri uri) {
			return uri.getLastPathSegment();
		}
	}

	/**
	 * Each row pairs a place id with a category name; the helpers mirror Favorite but build and
	 * read URIs under the favorite_attractions path.
	 */
	public static abstract class FavoriteAttractions implements FavoriteAttractionsColumns {

		static final String DEFAULT_SORT = BaseColumns._ID + " ASC";

		public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon().appendPath(PATH_FAVORITE_ATTRACTIONS).build();

		static final String CONTENT_TYPE = TravelGuidePackage.buildContentType(CONTENT_AUTHORITY, PATH_FAVORITES);

		static final String CONTENT_ITEM_TYPE = TravelGuidePackage.buildContentItemType(CONTENT_AUTHORITY, PATH_FAVORITES);

		public static Uri buildFavoriteUri(String favoriteId) {
			return CONTENT_URI.buildUpon().appendPath(favoriteId).build();
		}

		public static Uri buildFavoriteUri(long favoriteId) {
			return ContentUris.withAppendedId(CONTENT_URI, favoriteId);
		}

		public static String getFavoriteId(Uri uri) {
			// As with the other readers, the bare CONTENT_URI yields "favorite_attractions" rather
			// than an id.
			return uri.getLastPathSegment();
		}
	}
}
