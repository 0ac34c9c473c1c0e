package mx.jalriro.travelguidebase.provider;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.provider.BaseColumns;

import mx.jalriro.travelguidebase.app.util.BuildVersionUtils;

/**
 * The database of the app where all data is stored.
 * 
 */
public class TravelGuideDatabase extends SQLiteOpenHelper {

	private static final String DATABASE_NAME = "travelGuide.db";

	/**
	 * Raising this number makes SQLiteOpenHelper call onUpgrade on the next open; onUpgrade
	 * ignores both numbers, so a file at version 2 or at version 1 opened with 3 is wiped and
	 * rebuilt the same way.
	 */
	private static final int DATABASE_VERSION = 3;

	/**
	 * @param context {@link Context} to use to open or create the database
	 */
	public TravelGuideDatabase(Context context) {
		// A null cursor factory makes queries use the default cursor type.
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	/**
	 * Declares the table names used to build the database.
	 */
	public interface Tables {

		String PLACE = "place";

		String PLACE_DATA = "place_data";

		String PLACE_IMAGE = "place_image";

		String PLACE_ATTRIBUTE = "place_attribute";

		String CATEGORY = "category";

		String SUBCATEGORY = "subcategory";

		String PLACE_RELATION = "place_relation";

		String FAVORITE = "favorites";

		String FAVORITE_ATTRACTIONS = "favorite_attractions";
	}

	@SuppressLint("NewApi")
	@Override
	public void onConfigure(SQLiteDatabase db) {
		super.onConfigure(db);
		if (BuildVersionUtils.isJellyBeanOrAbove()) {
			db.execSQL("PRAGMA foreign_keys=ON");
		}
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		createTables(db);
		if (!BuildVersionUtils.isJellyBeanOrAbove()) {
			db.execSQL("PRAGMA foreign_keys=ON");
		}
	}

	private void createTables(SQLiteDatabase db) {
		// One builder serves every statement; each block ends with setLength(0) so the next CREATE
		// TABLE does not begin with the previous SQL.
		StringBuilder builder = new StringBuilder();

		// create place table
		builder.append("CREATE TABLE ");
		builder.append(Tables.PLACE);
		builder.append("(");
		builder.append(TravelGuideContract.PlaceColumns.BASE_ID);
		// As an INTEGER PRIMARY KEY, base_id becomes the row's rowid; it has no AUTOINCREMENT, and
		// the child tables' foreign keys point at it.
		builder.append(" INTEGER PRIMARY KEY NOT NULL,");
		// Reuses the "name" constant from PlaceDataColumns, since the place column set defines no
		// name of its own.
		builder.append(TravelGuideContract.PlaceDataColumns.NAME);
		builder.append(" TEXT NOT NULL,");
		builder.append(TravelGuideContract.PlaceColumns.LATITUDE);
		builder.append(" DOUBLE NOT NULL,");
		builder.append(TravelGuideContract.PlaceColumns.LONGITUDE);
		builder.append(" DOUBLE NOT NULL,");
		builder.append(TravelGuideContract.PlaceColumns.SORT);
		builder.append(" INTEGER,");
		builder.append(TravelGuideContract.PlaceColumns.THUMBNAIL_URL); // nullable
		builder.append(" TEXT ");
		builder.append(");");
		db.execSQL(builder.toString());
		builder.setLength(0);

		// create place_data table
		builder.append("CREATE TABLE ");
		builder.append(Tables.PLACE_DATA);
		builder.append("(");
		builder.append(BaseColumns._ID);
		builder.append(" INTEGER PRIMARY KEY AUTOINCREMENT,");
		builder.append(TravelGuideContract.PlaceDataColumns.DATA_PLACE_ID);
		builder.append(" INTEGER NOT NULL,");

		builder.append(TravelGuideContract.PlaceDataColumns.LANGUAGE);
		builder.append(" TEXT NOT NULL,");

		builder.append(TravelGuideContract.PlaceDataColumns.NAME);
		builder.append(" TEXT NOT NULL,");

		builder.append(TravelGuideContract.PlaceDataColumns.DESCRIPTION);
		builder.append(" TEXT,");

		builder.append(TravelGuideContract.PlaceDataColumns.IMPORT_HASHCODE);
		// Every place_data row must carry an import hash; the trailing comma is needed because the
		// FOREIGN KEY clause follows in the same column list.
		builder.append(" TEXT NOT NULL, ");

		
		builder.append("FOREIGN KEY(");
		builder.append(TravelGuideContract.PlaceDataColumns.DATA_PLACE_ID);
		builder.append(") REFERENCES ");
		builder.append(Tables.PLACE);
		builder.append("(");
		builder.append(TravelGuideContract.PlaceColumns.BASE_ID);
		// With foreign keys on, deleting a place row deletes its place_data rows as well.
		builder.append(") ON DELETE CASCADE ");

		builder.append(");");
		db.execSQL(builder.toString());
		builder.setLength(0);

		// create place_attr table
		builder.append("CREATE TABLE ");
		builder.append(Tables.PLACE_ATTRIBUTE);
		builder.append("(");
		builder.append(BaseColumns._ID);
		builder.append(" INTEGER PRIMARY KEY AUTOINCREMENT,");
		builder.append(TravelGuideContract.PlaceAttributeColumns.ATTR_PLACE_ID);
		builder.append(" INTEGER NOT NULL,");

		builder.append(TravelGuideContract.PlaceAttributeColumns.ATTR_LANGUAGE);
		builder.append(" TEXT NOT NULL,");

		builder.append(TravelGuideContract.PlaceAttributeColumns.ATTR_ID);
		builder.append(" INTEGER NOT NULL,");

		builder.append(TravelGuideContract.PlaceAttributeColumns.ATTR_TITLE);
		builder.append(" TEXT NOT NULL,");

		builder.append(TravelGuideContract.PlaceAttributeColumns.ATTR_DESCRIPTION);
		builder.append(" TEXT,");

		
		builder.append("FOREIGN KEY(");
		// DATA_PLACE_ID and ATTR_PLACE_ID both hold "place_id", so this clause constrains the
		// attribute table's place_id column.
		builder.append(TravelGuideContract.PlaceDataColumns.DATA_PLACE_ID);
		builder.append(") REFERENCES ");
		builder.append(Tables.PLACE);
		builder.append("(");
		builder.append(TravelGuideContract.PlaceColumns.BASE_ID);
		builder.append(") ON DELETE CASCADE ");
		
		builder.append(");");
		db.execSQL(builder.toString());
		builder.setLength(0);

		// create place_image table
		builder.append("CREATE TABLE ");
		builder.append(Tables.PLACE_IMAGE);
		builder.append(" (");
		builder.append(BaseColumns._ID);
		builder.append(" INTEGER PRIMARY KEY AUTOINCREMENT, ");
		builder.append(TravelGuideContract.PlaceImageColumns.IMAGE_PLACE_ID);
		builder.append(" INTEGER NOT NULL,");
		builder.append(TravelGuideContract.PlaceImageColumns.URL);
		// The image url may be NULL, while the place id it belongs to may not.
		builder.append(" TEXT, ");
		builder.append("FOREIGN KEY(");
		// IMAGE_PLACE_ID and DATA_PLACE_ID both hold "place_id", so the key applies to this
		// table's place_id column.
		builder.append(TravelGuideContract.PlaceDataColumns.DATA_PLACE_ID);
		builder.append(") REFERENCES ");
		builder.append(Tables.PLACE);
		builder.append("(");
		builder.append(TravelGuideContract.PlaceColumns.BASE_ID);
		builder.append(") ON DELETE CASCADE ");

		builder.append(");");
		db.execSQL(builder.toString());
		builder.setLength(0);

		// create category
		builder.append("CREATE TABLE ");
		builder.append(Tables.CATEGORY);
		builder.append("(");
		builder.append(BaseColumns._ID);
		builder.append(" INTEGER PRIMARY KEY AUTOINCREMENT,");

		builder.append(TravelGuideContract.CategoryColumns.CATEGORY_ID);
		// category_id sits beside the AUTOINCREMENT _id with no UNIQUE constraint, so several rows
		// may share one category_id.
		builder.append(" INTEGER NOT NULL, ");

		builder.append(TravelGuideContract.CategoryColumns.NAME);
		builder.append(" TEXT NOT NULL, ");

		builder.append(TravelGuideContract.CategoryColumns.SORT);
		builder.append(" INTEGER,");

		builder.append(TravelGuideContract.CategoryColumns.LANGUAGE);
		builder.append(" TEXT NOT NULL,");

		builder.append(TravelGuideContract.CategoryColumns.COLOR);
		// color is required while image below may be NULL.
		builder.append(" TEXT NOT NULL,");

		builder.append(TravelGuideContract.CategoryColumns.IMAGE);
		builder.append(" TEXT,");

		builder.append(TravelGuideContract.CategoryColumns.IMPORT_HASHCODE);
		builder.append(" TEXT NOT NULL ");

		builder.append("); ");
		db.execSQL(builder.toString());
		builder.setLength(0);

		// create subcategory table
		builder.append("CREATE TABLE ");
		builder.append(Tables.SUBCATEGORY);
		builder.append("(");
		builder.append(BaseColumns._ID);
		builder.append(" INTEGER PRIMARY KEY AUTOINCREMENT,");

		builder.append(TravelGuideContract.SubcategoryColumns.SUBCATEGORY_ID);
		// As with categories, subcategory_id has no UNIQUE constraint, so several rows may share
		// one value.
		builder.append(" INTEGER NOT NULL, ");

		builder.append(TravelGuideContract.SubcategoryColumns.NAME);
		builder.append(" TEXT NOT NULL, ");

		builder.append(TravelGuideContract.SubcategoryColumns.LANGUAGE);
		builder.append(" TEXT NOT NULL, ");

		builder.append(TravelGuideContract.SubcategoryColumns.SORT);
		builder.append(" INTEGER,");

		builder.append(TravelGuideContract.SubcategoryColumns.IMPORT_HASHCODE);
		builder.append(" TEXT NOT NULL ");

		builder.append("); ");
		db.execSQL(builder.toString());
		builder.setLength(0);

		// create place_relation table
		builder.append("CREATE TABLE ");
		builder.append(Tables.PLACE_RELATION);
		builder.append("(");
		builder.append(BaseColumns._ID);
		builder.append(" INTEGER PRIMARY KEY AUTOINCREMENT,");

		builder.append(TravelGuideContract.RelationsColumns.PLACE_ID);
		builder.append(" INTEGER NOT NULL,");

		builder.append(TravelGuideContract.RelationsColumns.CATEGORY_ID);
		builder.append(" INTEGER NOT NULL, ");

		builder.append(TravelGuideContract.RelationsColumns.SUBCATEGORY_ID);
		// Only place_id gets a foreign key; category_id and subcategory_id are plain integers with
		// nothing tying them to the category or subcategory tables.
		builder.append(" INTEGER NOT NULL, ");

		builder.append("FOREIGN KEY(");
		builder.append(TravelGuideContract.RelationsColumns.PLACE_ID);
		builder.append(") REFERENCES ");
		builder.append(Tables.PLACE);
		builder.append("(");
		builder.append(TravelGuideContract.PlaceColumns.BASE_ID);
		builder.append(") ON DELETE CASCADE ");

		builder.append(");");
		db.execSQL(builder.toString());
		builder.setLength(0);

		// create favorites table
		builder.append("CREATE TABLE ");
		builder.append(Tables.FAVORITE);
		builder.append("(");

		builder.append(BaseColumns._ID);
		builder.append(" INTEGER PRIMARY KEY AUTOINCREMENT,");

		builder.append(TravelGuideContract.FavoritesColumns.NAME);
		builder.append(" TEXT NOT NULL,");

		builder.append(TravelGuideContract.FavoritesColumns.LANGUAGE_CODE);
		builder.append(" TEXT NOT NULL,");

		builder.append(TravelGuideContract.FavoritesColumns.LATITUDE);
		builder.append(" DOUBLE NOT NULL,");

		builder.append(TravelGuideContract.FavoritesColumns.LONGITUDE);
		builder.append(" DOUBLE NOT NULL,");

		builder.append(TravelGuideContract.FavoritesColumns.IMAGE);
		builder.append(" TEXT NOT NULL,");

		// favorites has no foreign key, so a favorite row stays when the place it names is
		// deleted; only onUpgrade removes it along with everything else.
		builder.append(TravelGuideContract.FavoritesColumns.PLACE_ID);
		builder.append(" INTEGER NOT NULL ");

		builder.append(");");
		db.execSQL(builder.toString());
		builder.setLength(0);
		
		// create favorite attractions
		builder.append("CREATE TABLE IF NOT EXISTS ");
		builder.append(Tables.FAVORITE_ATTRACTIONS);
		builder.append("(");

		builder.append(BaseColumns._ID);
		builder.append(" INTEGER PRIMARY KEY AUTOINCREMENT,");

		builder.append(TravelGuideContract.FavoriteAttractionsColumns.CATEGORY_NAME);
		builder.append(" TEXT NOT NULL,");

		// No foreign key here either, so place_id values are not checked against the place table.
		builder.append(TravelGuideContract.FavoriteAttractionsColumns.PLACE_ID);
		builder.append(" INTEGER NOT NULL ");

		builder.append(");");
		db.execSQL(builder.toString());
		builder.setLength(0);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Drops first because the earlier CREATE TABLE statements lack IF NOT EXISTS and would
		// fail on tables that are still present; every row, favorites included, is lost.
		dropTables(db);
		createTables(db);
	}

	private void dropTables(SQLiteDatabase db) {
		// IF EXISTS keeps each drop from failing on an absent table; with foreign keys on,
		// dropping place first deletes its rows, which SQLite cascades into the child tables
		// before they are dropped themselves.
		db.execSQL("DROP TABLE IF EXISTS " + Tables.PLACE);
		db.execSQL("DROP TABLE IF EXISTS " + Tables.PLACE_DATA);
		db.execSQL("DROP TABLE IF EXISTS " + Tables.PLACE_ATTRIBUTE);
		db.execSQL("DROP TABLE IF EXISTS " + Tables.PLACE_IMAGE);
		db.execSQL("DROP TABLE IF EXISTS " + Tables.CATEGORY);
		db.execSQL("DROP TABLE IF EXISTS " + Tables.SUBCATEGORY);
		db.execSQL("DROP TABLE IF EXISTS " + Tables.PLACE_RELATION);
		db.execSQL("DROP TABLE IF EXISTS " + Tables.FAVORITE);
		db.execSQL("DROP TABLE IF EXISTS " + Tables.FAVORITE_ATTRACTIONS);
	}
}
