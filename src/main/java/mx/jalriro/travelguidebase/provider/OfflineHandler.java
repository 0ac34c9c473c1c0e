package mx.jalriro.travelguidebase.provider;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mx.jalriro.travelguidebase.app.util.OfflineDataUtils;
import mx.jalriro.travelguidebase.models.general.Attribute;
import mx.jalriro.travelguidebase.models.general.Category;
import mx.jalriro.travelguidebase.models.general.Place;
import mx.jalriro.travelguidebase.models.general.PlaceImage;
import mx.jalriro.travelguidebase.models.general.Tag;
import mx.jalriro.travelguidebase.network.OfflineResource;
import mx.jalriro.travelguidebase.provider.translator.CategoryTranslator;
import mx.jalriro.travelguidebase.provider.translator.PlaceAttributeTranslator;
import mx.jalriro.travelguidebase.provider.translator.PlaceDataTranslator;
import mx.jalriro.travelguidebase.provider.translator.PlaceImageTranslator;
import mx.jalriro.travelguidebase.provider.translator.PlaceRelationTranslator;
import mx.jalriro.travelguidebase.provider.translator.PlaceTranslator;
import mx.jalriro.travelguidebase.provider.translator.SubcategoryTranslator;

/**
 * Turns a downloaded OfflineResource into one provider batch. Rows with the same import_hashcode
 * are skipped, new or changed rows are written, and rows of the current language missing from the
 * download are deleted.
 */
public class OfflineHandler {
	@SuppressWarnings("unused")
	private final static String LOG_TAG = "OfflineHandler";
	
	/**
	 * Set on each updateOfflineData call and read by the query helpers and translators, so every
	 * operation built in one call uses the language passed to that call.
	 */
	private static String LANGUAGE;
	
	private static final String[] PLACE_COLS_HASHCODES = new String[] {
		"base_id",
		"import_hashcode"
	};
	private static final String[] PLACE_COLS_LANGUAGE = new String[] {
		"language"
	};
	private static final String[] CATEGORY_COLS_HASHCODE = new String[] {
		"category_id",
		"import_hashcode"
	};
	private static final String[] SUBCATEGORY_COLS_HASHCODE = new String[] {
		"subcategory_id",
		"import_hashcode",
		"sort"
	};
	
	/**
	 * Positions in the projections above: id and import_hashcode come first in the hashcode
	 * projections, and language is the only column of PLACE_COLS_LANGUAGE.
	 */
	private static final int COL_INDEX_ID = 0;
	private static final int COL_INDEX_IMPORT_HASHCODE = 1;
	private static final int COL_INDEX_LANGUAGE = 0;
	
	private OfflineHandler() {}
	
	/**
	 * Reads entity arrays (Category, SubCategory & Place) and updates
	 * local offline data
	 * 
	 * @param offlineData
	 * @param context
	 * @param language
	 * @return true if sync successful, false otherwise
	 */
	public static boolean updateOfflineData(final OfflineResource offlineData, final Context context, final String language) {
		// Returns false without touching the database or the sync date when all three sections
		// are null or the provider rejects the batch. A null section is skipped, but an empty
		// array deletes every local row of that kind in this language.
		if(offlineData != null && (offlineData.getCategories() != null || offlineData.getSubcategories() != null || offlineData.getPlaces() != null)) {			
			// Set LANGUAGE
			LANGUAGE = language;
			// Make Provider Operations
			ContentResolver contentResolver = context.getContentResolver();
			// Categories, subcategories and places all go into one batch, in that order, and the
			// batch is applied once.
			BatchOperation batch = new BatchOperation(TravelGuideContract.CONTENT_AUTHORITY, contentResolver);
			makeCategoriesProviderOperations(contentResolver, batch, offlineData.getCategories());
			makeSubCategoriesProviderOperations(contentResolver, batch, offlineData.getSubcategories());
			makePlacesProviderOperations(contentResolver, batch, offlineData.getPlaces());
			// The sync date below is saved only once the batch has been applied.
			if(!batch.execute()) {
				return false;
			}
			// Update sync date
			OfflineDataUtils.saveLastUpdate(context, language);
			return true;
		}
		return false;
	}
	
	/**
	 * Compares by id against this language's rows: an equal hash is skipped, a new or different
	 * hash is written, and ids absent from the download are deleted.
	 */
	private static void makeCategoriesProviderOperations(ContentResolver contentResolver, BatchOperation batch, Category[] categories) {
		if(categories == null) {
			return;
		}
		// Get current database data
		Map<String, String> dbHashCodes = getCategoriesHashCodes(contentResolver);
		// Used to keep received categories
		List<String> downloadedIds = new ArrayList<String>();
		String downloadedId;
		String currentHashCode;
		ContentValues values;
		// For each of the downloaded categories
		for(Category category : categories) {
			// Ids are compared as text, e.g. id 12 becomes "12", which must match the id column as
			// read by cursor.getString.
			downloadedId = String.valueOf(category.getId());
			currentHashCode = category.getImportHashcode();
			// Add id to downloadedIds
			downloadedIds.add(downloadedId);
			// Define operation
			values = new ContentValues();
			// Check operation is still valid in a downloadable object
			if(dbHashCodes.containsKey(downloadedId) && dbHashCodes.get(downloadedId).equals(currentHashCode)) { // equals
				// Not done -> Do nothing
			} else { // not contains or changed
				// Not found or changed -> Build insert operation
				buildCategory(!dbHashCodes.containsKey(downloadedId), category, values, batch);
			}
		}
		// Delete old categories not contained in downloadedIds
		for(String existingId : dbHashCodes.keySet()) {
			// Long.parseLong needs the stored id text to be numeric.
			if(!downloadedIds.contains(existingId)) {
				// id is not valid anymore -> remove
				buildCategoryDeleteOperation(Long.parseLong(existingId), batch);
			}
		}
	}
	
	/**
	 * Same comparison as for categories, applied to subcategories (Tag) of the current language.
	 */
	private static void makeSubCategoriesProviderOperations(ContentResolver contentResolver, BatchOperation batch, Tag[] subcategories) {
		if(subcategories == null) {
			return;
		}
		// Get current database data
		Map<String, String> dbHashCodes = getSubCategoriesHashCodes(contentResolver);
		// Used to keep received subcategories
		List<String> downloadedIds = new ArrayList<String>();
		String downloadedId;
		String currentHashCode;
		ContentValues values;
		// For each of the downloaded subcategories
		for(Tag subcategory : subcategories) {
			downloadedId = String.valueOf(subcategory.getId());
			currentHashCode = subcategory.getImportHashcode();
			// Add id to downloadedIds
			downloadedIds.add(downloadedId);
			// Define operation
			values = new ContentValues();
			// Check operation is still valid in a downloadable object
			if(dbHashCodes.containsKey(downloadedId) && dbHashCodes.get(downloadedId).equals(currentHashCode)) { // equals
				// Not done -> Do nothing
			} else { // not contains or changed
				// Not found or changed -> Build insert operation
				buildSubCategory(!dbHashCodes.containsKey(downloadedId), subcategory, values, batch);
			}
		}
		// Delete old subcategories not contained in downloadedIds
		for(String existingId : dbHashCodes.keySet()) {
			if(!downloadedIds.contains(existingId)) {
				// id is not valid anymore -> remove
				buildSubCategoryDeleteOperation(Long.parseLong(existingId), batch);
			}
		}
	}
	
	/**
	 * Unlike categories, a place absent in this language may already exist under another language.
	 * In that case the shared row is updated and only language-specific rows are added.
	 */
	private static void makePlacesProviderOperations(ContentResolver contentResolver, BatchOperation batch, Place[] places) {
		if(places == null) {
			return;
		}
		// Get current database data
		Map<String, String> dbHashCodes = getPlacesHashCodes(contentResolver);
		// Used to keep received places
		List<String> downloadedIds = new ArrayList<String>();
		String downloadedId;
		String currentHashCode;
		ContentValues values;
		ArrayList<String> dbLanguages;
		// For each of the downloaded places
		for(Place place : places) {
			downloadedId = String.valueOf(place.getId());
			currentHashCode = place.getImportHashcode();
			// Add id to downloadedIds
			downloadedIds.add(downloadedId);
			// Define operation
			values = new ContentValues();
			// Check operation is still valid in a downloadable object
			if(!dbHashCodes.containsKey(downloadedId)) {
				// Not found -> Build insert operation
				// First check main place, may exist under another language
				dbLanguages = getPlaceLanguages(contentResolver, place.getId());
				// Stored languages ["en"] with LANGUAGE "es" take the new-language path. No stored
				// row at all, or a row already in LANGUAGE, leads to a full insert.
				if(!dbLanguages.isEmpty() && !dbLanguages.contains(LANGUAGE)) {
					insertNewLanguagePlace(place, values, batch);
				} else {
					buildPlace(place, values, batch);
				}
			} else if(!dbHashCodes.get(downloadedId).equals(currentHashCode)) {
				// Check operation has newer data -> update
				updatePlace(place, values, batch);
			} else {
				// Operation already performed and still valid -> Do nothing
			}
		}
		// Delete old places not contained in downloadedIds
		for(String existingId : dbHashCodes.keySet()) {
			if(!downloadedIds.contains(existingId)) {
				// id is not valid anymore -> remove
				buildPlaceDeleteOperation(Long.parseLong(existingId), batch);
			}
		}
	}
	
	/**
	 * An existing row is deleted before the insert so the insert replaces it. isNew skips that
	 * delete. values is cleared at the end so the caller's reused object carries nothing into the
	 * next entity.
	 */
	private static void buildCategory(final boolean isNew, final Category category, final ContentValues values, final BatchOperation batch) {
		// Clear values
		if(values != null) values.clear();
		// Set values
		CategoryTranslator.toContentValues(category, values);
		// Delete previous
		if(!isNew) {
			// Queued before the insert, so the provider applies the delete first.
			buildCategoryDeleteOperation(category.getId(), batch);
		}
		// Insert
		batch.add(ContentProviderOperation.newInsert(TravelGuideContract.Category.buildCategoryUri(category.getId()))
				.withValues(values)
				.withYieldAllowed(false)
				.build());
		// Clear values
		values.clear();
	}
	
	/**
	 * Same replace pattern as buildCategory, but the translator also receives LANGUAGE.
	 */
	private static void buildSubCategory(final boolean isNew, final Tag subcategory, final ContentValues values, final BatchOperation batch) {
		// Clear values
		if(values != null) values.clear();
		// Set values
		SubcategoryTranslator.toContentValues(subcategory, values, LANGUAGE);
		// Delete previous
		if(!isNew) {
			buildSubCategoryDeleteOperation(subcategory.getId(), batch);
		}
		// Insert
		batch.add(ContentProviderOperation.newInsert(TravelGuideContract.SubCategory.buildSubCategoryUri(subcategory.getId()))
				.withValues(values)
				.withYieldAllowed(false)
				.build());
		// Clear values
		values.clear();
	}
	
	/**
	 * For a place already stored under another language: the main place row is updated, a
	 * place_data row is inserted for LANGUAGE, and attributes are inserted with LANGUAGE. Images
	 * and relations are deleted and then inserted again.
	 */
	public static void insertNewLanguagePlace(final Place place, final ContentValues values, final BatchOperation batch) {
		// Clear values
		if(values != null) values.clear();
		// Set values
		PlaceTranslator.toUpdateContentValues(place, values);
		// Update main place
		batch.add(ContentProviderOperation.newUpdate(TravelGuideContract.Place.buildPlaceUri(place.getId()))
				.withValues(values)
				.withYieldAllowed(false)
				.build());
		// Clear values
		values.clear();
		// Set values
		PlaceDataTranslator.toContentValues(place, values, LANGUAGE);
		// Insert new language into place_data
		batch.add(ContentProviderOperation.newInsert(TravelGuideContract.Place.buildPlaceDataUri(place.getId()))
				.withValues(values)
				.withYieldAllowed(false)
				.build());
		// Add attributes
		if(place.getAttributes() != null) {
			for(Attribute attribute : place.getAttributes()) {
				// Clear values
				if(values != null) values.clear();
				// Set values
				PlaceAttributeTranslator.toContentValues(attribute, place.getId(), values, LANGUAGE);
				// Insert
				batch.add(ContentProviderOperation.newInsert(TravelGuideContract.Place.buildPlaceAttributeUri(place.getId()))
						.withValues(values)
						.withYieldAllowed(false)
						.build());
			}
		}
		// Replace images
		buildDeletePlaceImagesOperation(place.getId(), batch);
		if(place.getImages() != null) {
			for(PlaceImage image : place.getImages()) {
				// Clear values
				if(values != null) values.clear();
				// Set values
				PlaceImageTranslator.toContentValues(image, place.getId(), values);
				// Insert
				batch.add(ContentProviderOperation.newInsert(TravelGuideContract.Place.buildPlaceImageUri(place.getId()))
						.withValues(values)
						.withYieldAllowed(false)
						.build());
			}
		}
		// Build delete operation
		buildDeletePlaceRelationsOperation(place.getId(), batch);
		// Add relations
		if(place.getCategories() != null) {
			// One relation row per (place, category, subcategory). A category with null tags adds
			// none, e.g. two categories with 3 and 0 tags give 3 rows.
			for(Category category : place.getCategories()) {
				if(category.getTags() != null) {
					for(Tag subcategory : category.getTags()) {
							// Clear values
							if(values != null) values.clear();
							// Set values
							PlaceRelationTranslator.toContentValues(place.getId(), category.getId(), subcategory.getId(), values);
							// Insert relation
							batch.add(ContentProviderOperation.newInsert(TravelGuideContract.PlaceRelation.buildRelationUri(place.getId()))
									.withValues(values)
									.withYieldAllowed(false)
									.build());
					}
				}
			}
		}
		// Clear values
		values.clear();
	}
	
	/**
	 * Changed place: the main and place_data rows are updated in place. Attributes and relations
	 * are deleted first and then inserted again, so only the downloaded set remains; images too.
	 */
	private static void updatePlace(final Place place, final ContentValues values, final BatchOperation batch) {
		// Clear values
		if(values != null) values.clear();
		// Set values
		PlaceTranslator.toUpdateContentValues(place, values);
		// Update main place
		batch.add(ContentProviderOperation.newUpdate(TravelGuideContract.Place.buildPlaceUri(place.getId()))
				.withValues(values)
				.withYieldAllowed(false)
				.build());
		// Clear values
		values.clear();
		// Set values
		PlaceDataTranslator.toUpdateContentValues(place, values);
		// Update place data
		batch.add(ContentProviderOperation.newUpdate(TravelGuideContract.Place.buildPlaceDataUri(place.getId()))
				.withValues(values)
				.withYieldAllowed(false)
				.build());
		// Build delete operations
		buildDeletePlaceAttributesOperation(place.getId(), batch);
		// Add attributes
		if(place.getAttributes() != null) {
			// These follow the attribute delete queued just above, so they replace all attributes
			// of the place.
			for(Attribute attribute : place.getAttributes()) {
				// Clear values
				if(values != null) values.clear();
				// Set values
				PlaceAttributeTranslator.toContentValues(attribute, place.getId(), values, LANGUAGE);
				// Insert
				batch.add(ContentProviderOperation.newInsert(TravelGuideContract.Place.buildPlaceAttributeUri(place.getId()))
						.withValues(values)
						.withYieldAllowed(false)
						.build());
			}
		}
		// Replace images
		buildDeletePlaceImagesOperation(place.getId(), batch);
		if(place.getImages() != null) {
			for(PlaceImage image : place.getImages()) {
				// Clear values
				if(values != null) values.clear();
				// Set values
				PlaceImageTranslator.toContentValues(image, place.getId(), values);
				// Insert
				batch.add(ContentProviderOperation.newInsert(TravelGuideContract.Place.buildPlaceImageUri(place.getId()))
						.withValues(values)
						.withYieldAllowed(false)
						.build());
			}
		}
		// Build delete operation
		buildDeletePlaceRelationsOperation(place.getId(), batch);
		// Add relations
		if(place.getCategories() != null) {
			for(Category category : place.getCategories()) {
				if(category.getTags() != null) {
					for(Tag subcategory : category.getTags()) {
							// Clear values
							if(values != null) values.clear();
							// Set values
							PlaceRelationTranslator.toContentValues(place.getId(), category.getId(), subcategory.getId(), values);
							// Insert relation
							batch.add(ContentProviderOperation.newInsert(TravelGuideContract.PlaceRelation.buildRelationUri(place.getId()))
									.withValues(values)
									.withYieldAllowed(false)
									.build());
					}
				}
			}
		}
		// Clear values
		values.clear();
	}
	
	/**
	 * Full insert into every place table with no prior deletes, used when no row for this place
	 * exists in the current language.
	 */
	private static void buildPlace(final Place place, final ContentValues values, final BatchOperation batch) {
		// Clear values
		if(values != null) values.clear();
		// Set values
		PlaceTranslator.toContentValues(place, values);
		// Insert main place
		batch.add(ContentProviderOperation.newInsert(TravelGuideContract.Place.buildPlaceUri(place.getId()))
				.withValues(values)
				.withYieldAllowed(false)
				.build());
		// Clear values
		values.clear();
		// Set values
		PlaceDataTranslator.toContentValues(place, values, LANGUAGE);
		// Insert into place_data
		batch.add(ContentProviderOperation.newInsert(TravelGuideContract.Place.buildPlaceDataUri(place.getId()))
				.withValues(values)
				.withYieldAllowed(false)
				.build());
		// Add attributes
		if(place.getAttributes() != null) {
			for(Attribute attribute : place.getAttributes()) {
				// Clear values
				if(values != null) values.clear();
				// Set values
				PlaceAttributeTranslator.toContentValues(attribute, place.getId(), values, LANGUAGE);
				// Insert
				batch.add(ContentProviderOperation.newInsert(TravelGuideContract.Place.buildPlaceAttributeUri(place.getId()))
						.withValues(values)
						.withYieldAllowed(false)
						.build());
			}
		}
		// Add images
		if(place.getImages() != null) {
			for(PlaceImage image : place.getImages()) {
				// Clear values
				if(values != null) values.clear();
				// Set values
				PlaceImageTranslator.toContentValues(image, place.getId(), values);
				// Insert
				batch.add(ContentProviderOperation.newInsert(TravelGuideContract.Place.buildPlaceImageUri(place.getId()))
						.withValues(values)
						.withYieldAllowed(false)
						.build());
			}
		}
		// Add relations
		if(place.getCategories() != null) {
			for(Category category : place.getCategories()) {
				if(category.getTags() != null) {
					for(Tag subcategory : category.getTags()) {
						// Clear values
						if(values != null) values.clear();
						// Set values
						PlaceRelationTranslator.toContentValues(place.getId(), category.getId(), subcategory.getId(), values);
						// Insert relation
						batch.add(ContentProviderOperation.newInsert(TravelGuideContract.PlaceRelation.buildRelationUri(place.getId()))
								.withValues(values)
								.withYieldAllowed(false)
								.build());
					}
				}
			}
		}
		// Clear values
		values.clear();
	}
	
	/**
	 * Category and subcategory deletes are yield points (withYieldAllowed(true)), so the provider
	 * may commit and let others at the database there. All place operations disallow yielding.
	 */
	private static void buildCategoryDeleteOperation(final long id, final BatchOperation batch) {
		batch.add(ContentProviderOperation.newDelete(TravelGuideContract.Category.buildCategoryUri(id))
				.withYieldAllowed(true)
				.build());
	}
	
	private static void buildSubCategoryDeleteOperation(final long id, final BatchOperation batch) {
		batch.add(ContentProviderOperation.newDelete(TravelGuideContract.SubCategory.buildSubCategoryUri(id))
				.withYieldAllowed(true)
				.build());
	}
	
	/**
	 * Only the place URI is targeted. No separate delete is queued for its data, attributes,
	 * images or relations.
	 */
	private static void buildPlaceDeleteOperation(final long id, final BatchOperation batch) {
		batch.add(ContentProviderOperation.newDelete(TravelGuideContract.Place.buildPlaceUri(id))
				.withYieldAllowed(false)
				.build());
	}
	
	private static void buildDeletePlaceRelationsOperation(final long id, final BatchOperation batch) {
		batch.add(ContentProviderOperation.newDelete(TravelGuideContract.PlaceRelation.buildRelationUri(id))
				.withYieldAllowed(false)
				.build());
	}
	
	private static void buildDeletePlaceImagesOperation(final long id, final BatchOperation batch) {
		batch.add(ContentProviderOperation.newDelete(TravelGuideContract.Place.buildPlaceImageUri(id))
				.withYieldAllowed(false)
				.build());
	}
	
	private static void buildDeletePlaceAttributesOperation(final long id, final BatchOperation batch) {
		batch.add(ContentProviderOperation.newDelete(TravelGuideContract.Place.buildPlaceAttributeUri(id))
				.withYieldAllowed(false)
				.build());
	}
	
	/**
	 * Get persisted categories hashcodes
	 * 
	 * @param contentResolver
	 * @return Map of <ID, import hash code>
	 */
	private static Map<String, String> getCategoriesHashCodes(final ContentResolver contentResolver) {
		// Only rows in LANGUAGE are read, so rows stored in other languages are never compared or
		// deleted by this sync.
		Map<String, String> result = new HashMap<String, String>();
		Cursor cursor = null;
		try {
			String selection = "language = ?";
			cursor = contentResolver.query(TravelGuideContract.Category.CONTENT_URI, CATEGORY_COLS_HASHCODE, selection, new String[] { String.valueOf(LANGUAGE) }, null);
			while(cursor.moveToNext()) {
				result.put(cursor.getString(COL_INDEX_ID), cursor.getString(COL_INDEX_IMPORT_HASHCODE));
			}
		} finally {
			if(cursor != null) {
				cursor.close();
			}
		}
		return result;
	}
	
	/**
	 * Get persisted subcategories hashcodes
	 * 
	 * @param contentResolver
	 * @return Map of <ID, import hash code>
	 */
	private static Map<String, String> getSubCategoriesHashCodes(final ContentResolver contentResolver) {
		// Reads the columns by position 0 and 1, matching the order of SUBCATEGORY_COLS_HASHCODE.
		Map<String, String> result = new HashMap<String, String>();
		Cursor cursor = null;
		try {
			String selection = "language = ?";
			cursor = contentResolver.query(TravelGuideContract.SubCategory.CONTENT_URI, SUBCATEGORY_COLS_HASHCODE, selection, new String[] { String.valueOf(LANGUAGE) }, null);
			int sort;
			while(cursor.moveToNext()) {
				String subcategoryId = cursor.getString(COL_INDEX_ID);
				String subcategoryImportHashCode = cursor.getString(COL_INDEX_IMPORT_HASHCODE);
				sort = cursor.getInt(2);
				result.put(subcategoryId, subcategoryImportHashCode);
			}
		} finally {
			if(cursor != null) {
				cursor.close();
			}
		}
		return result;
	}
	
	/**
	 * Get persisted places hashcodes
	 * 
	 * @param contentResolver
	 * @return Map of <ID, import hash code>
	 */
	private static Map<String, String> getPlacesHashCodes(final ContentResolver contentResolver) {
		Map<String, String> result = new HashMap<String, String>();
		Cursor cursor = null;
		try {
			// Show current language
			String selection = "language = ?";
			// Place ids come from base_id, the same column getPlaceLanguages filters on.
			cursor = contentResolver.query(TravelGuideContract.Place.CONTENT_URI, PLACE_COLS_HASHCODES, selection, new String[] { String.valueOf(LANGUAGE) }, null);
			while(cursor.moveToNext()) {
				result.put(cursor.getString(COL_INDEX_ID), cursor.getString(COL_INDEX_IMPORT_HASHCODE));
			}
		} finally {
			if(cursor != null) {
				cursor.close();
			}
		}
		return result;
	}
	
	private static ArrayList<String> getPlaceLanguages(final ContentResolver contentResolver, final long placeId) {
		ArrayList<String> result = new ArrayList<String>();
		Cursor cursor = null;
		try {
			// Not filtered by language: lists every stored language of this place, e.g. ["en",
			// "es"]. placeId is a long, so the text is plain digits.
			String selection = "base_id = " + placeId;
			cursor = contentResolver.query(TravelGuideContract.Place.CONTENT_URI, PLACE_COLS_LANGUAGE, selection, null, null);
			while(cursor.moveToNext()) {
				result.add(cursor.getString(COL_INDEX_LANGUAGE));
			}
		} finally {
			if(cursor != null) {
				cursor.close();
			}
		}
		return result;
	}
}
