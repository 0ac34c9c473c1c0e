/*
 * Manages the application's SQLite database through ORMLite. It names the file, creates 27 entity,
 * translation and relation tables, and hands out lazily cached DAOs for each of them. Callers
 * reach it through getInstance(Context), which stores one shared helper in a static field;
 * getInstance() only returns that helper once it exists. The constructor opens the database, so
 * table creation or an upgrade runs during the first getInstance call. An upgrade drops and
 * rebuilds every table except the favorites table, which is only created when missing, so favorite
 * rows survive a version change.
 */
package mx.jalriro.travelguidebase.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

import mx.jalriro.travelguidebase.app.activity.WelcomeActivity;
import mx.jalriro.travelguidebase.models.general.AdditionalResource;
import mx.jalriro.travelguidebase.models.general.Category;
import mx.jalriro.travelguidebase.models.general.ContactInformation;
import mx.jalriro.travelguidebase.models.general.Currency;
import mx.jalriro.travelguidebase.models.general.DayWork;
import mx.jalriro.travelguidebase.models.general.Favorite;
import mx.jalriro.travelguidebase.models.general.PaymentMethods;
import mx.jalriro.travelguidebase.models.general.Place;
import mx.jalriro.travelguidebase.models.general.Price;
import mx.jalriro.travelguidebase.models.general.PrivacyPolicy;
import mx.jalriro.travelguidebase.models.general.Schedule;
import mx.jalriro.travelguidebase.models.general.Tag;
import mx.jalriro.travelguidebase.models.general.TranslationAdditionalResource;
import mx.jalriro.travelguidebase.models.general.TranslationCategory;
import mx.jalriro.travelguidebase.models.general.TranslationContactInformation;
import mx.jalriro.travelguidebase.models.general.TranslationPlace;
import mx.jalriro.travelguidebase.models.general.TranslationPrivacyPolicy;
import mx.jalriro.travelguidebase.models.general.TranslationTag;
import mx.jalriro.travelguidebase.models.general.TranslationUseTerms;
import mx.jalriro.travelguidebase.models.general.UseTerms;
import mx.jalriro.travelguidebase.models.relations.CategoryTag;
import mx.jalriro.travelguidebase.models.relations.DayWorkSchedule;
import mx.jalriro.travelguidebase.models.relations.PlaceDayWork;
import mx.jalriro.travelguidebase.models.relations.PlacePaymentMethods;
import mx.jalriro.travelguidebase.models.relations.PlacePrices;
import mx.jalriro.travelguidebase.models.relations.PriceCurrency;
import mx.jalriro.travelguidebase.models.relations.TagPlace;

public class DatabaseHelper extends OrmLiteSqliteOpenHelper {

	// name of the database file for the application
	private static final String DATABASE_NAME =  WelcomeActivity.APPNAME  + ".db";
	// any time you make changes to your database objects, you may have to increase the database version
	private static final int DATABASE_VERSION = 3;
	/**
	 * Shared instance set by getInstance(Context). It stays null until that first call, and
	 * close() leaves it set.
	 */
	private static DatabaseHelper sDatabaseHelper = null;
	/**
	 * Each DAO field below starts null and is filled by its getter on first use. It is then reused
	 * until close() sets it back to null.
	 */
	private Dao<Place, Long> mPlaceDao = null;
	private Dao<Category, Long> mCategoryDao = null;
	private Dao<PaymentMethods, Long> mPayMethodsDao = null;
	private Dao<Price, Long> mPricesDao = null;
	private Dao<Currency, Long> mCurrenciesDao = null;
	private Dao<DayWork, Long> mDayWorksDao = null;
	private Dao<Schedule, Long> mSchedulesDao = null;
	private Dao<Tag, Long> mTagDao = null;
	private Dao<TranslationPlace, Long> mPlaceTranslationDao = null;
	private Dao<TranslationCategory, Long> mCategoryTranslationDao = null;
	private Dao<TranslationTag, Long> mTagTranslationDao = null;
	private Dao<TranslationAdditionalResource, Long> mAdditionalTranslationDao = null;
	private Dao<TranslationUseTerms, Long> mUseTermTranslationDao = null;
	private Dao<TranslationPrivacyPolicy, Long> mPrivacyTranslationDao = null;
	private Dao<TranslationContactInformation, Long> mContactTranslationDao = null;
	private Dao<AdditionalResource, Long> madditionalResource = null;
	private Dao<UseTerms, Long> useTermsDao = null;
	private Dao<PrivacyPolicy, Long> privacyPoliciesDao = null;
	private Dao<ContactInformation, Long> contactInformationsDao = null;
	private Dao<Favorite, Long> mFavoriteDao = null;
	private Dao<CategoryTag, Long> categoryTag = null;
	private Dao<TagPlace, Long> tagPlace = null;
	private Dao<PlaceDayWork, Long> placeDayWorks = null;
	private Dao<DayWorkSchedule, Long> dayWorkSchedules = null;
	private Dao<PlacePrices, Long> placePrices = null;
	private Dao<PlacePaymentMethods, Long> placePaymentMethods = null;
	private Dao<PriceCurrency, Long> priceCurrencies = null;

	private RuntimeExceptionDao<Place, ?> runtimeExceptionDaoPlace;
	private RuntimeExceptionDao<Favorite, ?> runtimeExceptionDaoFavorite;


	/**
	 * getWritableDatabase opens or creates the file right away, so onCreate or onUpgrade runs
	 * before the constructor returns instead of on the first query. A SQLException from either one
	 * reaches the caller of getInstance as a RuntimeException.
	 */
	public DatabaseHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
		getWritableDatabase();
	}

	/**
	 * Runs when the database file is new. Plain createTable throws if its table already exists,
	 * which cannot happen on a fresh file. Any SQLException is rethrown unchecked, so the open
	 * fails instead of leaving a partial schema unnoticed.
	 */
	@Override
	public void onCreate(SQLiteDatabase db, ConnectionSource connectionSource) {
		try {
			TableUtils.createTable(connectionSource, Place.class);
			TableUtils.createTable(connectionSource, Category.class);
			TableUtils.createTable(connectionSource, Tag.class);
			TableUtils.createTable(connectionSource, Price.class);
			TableUtils.createTable(connectionSource, DayWork.class);
			TableUtils.createTable(connectionSource, Schedule.class);
			TableUtils.createTable(connectionSource, PaymentMethods.class);
			TableUtils.createTable(connectionSource, Currency.class);
			TableUtils.createTable(connectionSource, TranslationPlace.class);
			TableUtils.createTable(connectionSource, TranslationCategory.class);
			TableUtils.createTable(connectionSource, TranslationTag.class);
			TableUtils.createTable(connectionSource, UseTerms.class);
			TableUtils.createTable(connectionSource, PrivacyPolicy.class);
			TableUtils.createTable(connectionSource, ContactInformation.class);
			TableUtils.createTable(connectionSource, AdditionalResource.class);
			// Favorite is created only if missing. This matches dropTables, which never drops it,
			// so the same call is used in both places.
			TableUtils.createTableIfNotExists(connectionSource, Favorite.class);

			TableUtils.createTable(connectionSource, TranslationAdditionalResource.class);
			TableUtils.createTable(connectionSource, TranslationUseTerms.class);
			TableUtils.createTable(connectionSource, TranslationPrivacyPolicy.class);
			TableUtils.createTable(connectionSource, TranslationContactInformation.class);

			TableUtils.createTable(connectionSource, CategoryTag.class);
			TableUtils.createTable(connectionSource, TagPlace.class);
			TableUtils.createTable(connectionSource, PlacePaymentMethods.class);
			TableUtils.createTable(connectionSource, PlaceDayWork.class);
			TableUtils.createTable(connectionSource, DayWorkSchedule.class);
			TableUtils.createTable(connectionSource, PlacePrices.class);
			TableUtils.createTable(connectionSource, PriceCurrency.class);
		} catch (SQLException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Rebuilds the schema in place. It drops 26 tables, leaves Favorite untouched, then recreates
	 * the same 26 and creates Favorite only if it is absent. The true flag tells dropTable to
	 * ignore errors, so a table that does not exist yet does not stop the loop. All rows in the
	 * dropped tables are lost. The work runs on the helper's own connection source, not one passed
	 * in by the caller.
	 */
	public void dropTables(){
		ConnectionSource connectionSource = getConnectionSource();
		try {
			TableUtils.dropTable(connectionSource, Place.class, true);
			TableUtils.dropTable(connectionSource, Category.class, true);
			TableUtils.dropTable(connectionSource, Tag.class, true);
			TableUtils.dropTable(connectionSource, Price.class, true);
			TableUtils.dropTable(connectionSource, DayWork.class, true);
			TableUtils.dropTable(connectionSource, Schedule.class, true);
			TableUtils.dropTable(connectionSource, PaymentMethods.class, true);
			TableUtils.dropTable(connectionSource, Currency.class, true);
			TableUtils.dropTable(connectionSource, TranslationPlace.class, true);
			TableUtils.dropTable(connectionSource, TranslationCategory.class, true);
			TableUtils.dropTable(connectionSource, TranslationTag.class, true);
			TableUtils.dropTable(connectionSource, UseTerms.class, true);
			TableUtils.dropTable(connectionSource, PrivacyPolicy.class, true);
			TableUtils.dropTable(connectionSource, ContactInformation.class, true);
			TableUtils.dropTable(connectionSource, AdditionalResource.class, true);

			// Favorite has no drop between these groups, so its table and rows outlive the
			// rebuild.
			TableUtils.dropTable(connectionSource, TranslationAdditionalResource.class, true);
			TableUtils.dropTable(connectionSource, TranslationUseTerms.class, true);
			TableUtils.dropTable(connectionSource, TranslationPrivacyPolicy.class, true);
			TableUtils.dropTable(connectionSource, TranslationContactInformation.class, true);

			TableUtils.dropTable(connectionSource, CategoryTag.class, true);
			TableUtils.dropTable(connectionSource, TagPlace.class, true);
			TableUtils.dropTable(connectionSource, PlacePaymentMethods.class, true);
			TableUtils.dropTable(connectionSource, PlaceDayWork.class, true);
			TableUtils.dropTable(connectionSource, DayWorkSchedule.class, true);
			TableUtils.dropTable(connectionSource, PlacePrices.class, true);
			TableUtils.dropTable(connectionSource, PriceCurrency.class, true);

			// Plain createTable throws if a table still exists. Any drop above that failed
			// silently therefore surfaces here as a RuntimeException.
			TableUtils.createTable(connectionSource, Place.class);
			TableUtils.createTable(connectionSource, Category.class);
			TableUtils.createTable(connectionSource, Tag.class);
			TableUtils.createTable(connectionSource, DayWork.class);
			TableUtils.createTable(connectionSource, Schedule.class);
			TableUtils.createTable(connectionSource, Price.class);
			TableUtils.createTable(connectionSource, PaymentMethods.class);
			TableUtils.createTable(connectionSource, Currency.class);
			TableUtils.createTable(connectionSource, TranslationPlace.class);
			TableUtils.createTable(connectionSource, TranslationCategory.class);
			TableUtils.createTable(connectionSource, TranslationTag.class);
			TableUtils.createTable(connectionSource, UseTerms.class);
			TableUtils.createTable(connectionSource, PrivacyPolicy.class);
			TableUtils.createTable(connectionSource, ContactInformation.class);
			TableUtils.createTable(connectionSource, AdditionalResource.class);
			// Keeps the Favorite table that was left in place, and creates it only when it is
			// missing.
			TableUtils.createTableIfNotExists(connectionSource, Favorite.class);

			TableUtils.createTable(connectionSource, TranslationAdditionalResource.class);
			TableUtils.createTable(connectionSource, TranslationUseTerms.class);
			TableUtils.createTable(connectionSource, TranslationPrivacyPolicy.class);
			TableUtils.createTable(connectionSource, TranslationContactInformation.class);

			TableUtils.createTable(connectionSource, CategoryTag.class);
			TableUtils.createTable(connectionSource, TagPlace.class);
			TableUtils.createTable(connectionSource, PlacePaymentMethods.class);
			TableUtils.createTable(connectionSource, PlaceDayWork.class);
			TableUtils.createTable(connectionSource, DayWorkSchedule.class);
			TableUtils.createTable(connectionSource, PlacePrices.class);
			TableUtils.createTable(connectionSource, PriceCurrency.class);
		} catch (SQLException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * The version numbers are not consulted: every upgrade does the same full rebuild, whatever
	 * oldVersion was.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, ConnectionSource connectionSource,
			final int oldVersion, final int newVersion) {
		// For example, opening a version 2 file with DATABASE_VERSION 3 empties the places,
		// categories, prices, translations and relation tables. Favorites remain.
		dropTables();
	}

	/**
	 * Returns the Database Access Object (DAO) for the Place class. It will
	 * create it or just give the cached value.
	 */
	public Dao<Place, Long> getPlaceDao() throws SQLException {
		// First call builds the Place DAO through getDao, and later calls return the cached field.
		if (mPlaceDao == null) {
			mPlaceDao = getDao(Place.class);
		}
		// Fetched on every call, even when mPlaceDao is already cached.
		this.runtimeExceptionDaoPlace = getRuntimeExceptionDao(Place.class);
		return mPlaceDao;
	}

	/**
	 * Same lazy pattern as getPlaceDao: the first call creates and caches, and later calls reuse
	 * the cached DAO. After close() the next call fetches a fresh one. The getters below follow
	 * this pattern without the extra runtime-exception step.
	 */
	public Dao<Category, Long> getCategoryDao() throws SQLException {
		if (mCategoryDao == null) {
			mCategoryDao = getDao(Category.class);
		}
		return mCategoryDao;
	}

	public Dao<Schedule, Long> getSchedulesDao() throws SQLException {
		if (mSchedulesDao == null) {
			mSchedulesDao = getDao(Schedule.class);
		}
		return mSchedulesDao;
	}

	public Dao<Tag, Long> getTagDao() throws SQLException {
		if (mTagDao == null) {
			mTagDao = getDao(Tag.class);
		}
		return mTagDao;
	}

	public Dao<Price, Long> getPricesDao() throws SQLException {
		if (mPricesDao == null) {
			mPricesDao = getDao(Price.class);
		}
		return mPricesDao;
	}

	public Dao<DayWork, Long> getDayWorksDao() throws SQLException {
		if (mDayWorksDao == null) {
			mDayWorksDao = getDao(DayWork.class);
		}
		return mDayWorksDao;
	}

	public Dao<PaymentMethods, Long> getPayMethodsDao() throws SQLException {
		if (mPayMethodsDao == null) {
			mPayMethodsDao = getDao(PaymentMethods.class);
		}
		return mPayMethodsDao;
	}

	public Dao<Currency, Long> getCurrenciesDao() throws SQLException {
		if (mCurrenciesDao == null) {
			mCurrenciesDao = getDao(Currency.class);
		}
		return mCurrenciesDao;
	}


	/**
	 * Despite the general name, this returns the DAO for TranslationPlace only. Category, tag,
	 * terms, privacy, contact and additional-resource translations each have their own getter
	 * below.
	 */
	public Dao<TranslationPlace, Long> getTranslationDao() throws SQLException {
		if (mPlaceTranslationDao == null) {
			mPlaceTranslationDao = getDao(TranslationPlace.class);
		}
		return mPlaceTranslationDao;
	}

	public Dao<TranslationCategory, Long> getTranslationCategoryDao() throws SQLException {
		if (mCategoryTranslationDao == null) {
			mCategoryTranslationDao = getDao(TranslationCategory.class);
		}
		return mCategoryTranslationDao;
	}

	public Dao<TranslationTag, Long> getTranslationTagDao() throws SQLException {
		if (mTagTranslationDao == null) {
			mTagTranslationDao = getDao(TranslationTag.class);
		}
		return mTagTranslationDao;
	}

	public Dao<TranslationUseTerms, Long> getTranslationTermsDao() throws SQLException {
		if (mUseTermTranslationDao == null) {
			mUseTermTranslationDao = getDao(TranslationUseTerms.class);
		}
		return mUseTermTranslationDao;
	}

	public Dao<TranslationPrivacyPolicy, Long> getTranslationPrivacyDao() throws SQLException {
		if (mPrivacyTranslationDao == null) {
			mPrivacyTranslationDao = getDao(TranslationPrivacyPolicy.class);
		}
		return mPrivacyTranslationDao;
	}

	public Dao<TranslationContactInformation, Long> getTranslationContactDao() throws SQLException {
		if (mContactTranslationDao == null) {
			mContactTranslationDao = getDao(TranslationContactInformation.class);
		}
		return mContactTranslationDao;
	}

	public Dao<TranslationAdditionalResource, Long> getTranslationAdditionalDao() throws SQLException {
		if (mAdditionalTranslationDao == null) {
			mAdditionalTranslationDao = getDao(TranslationAdditionalResource.class);
		}
		return mAdditionalTranslationDao;
	}

	/**
	 * Returns the UseTerms DAO. Its translated texts come from getTranslationTermsDao, a separate
	 * table and DAO.
	 */
	public Dao<UseTerms, Long> getTermDao() throws SQLException {
		if (useTermsDao == null) {
			useTermsDao = getDao(UseTerms.class);
		}
		return useTermsDao;
	}

	public Dao<PrivacyPolicy, Long> getPrivacyDao() throws SQLException {
		if (privacyPoliciesDao == null) {
			privacyPoliciesDao = getDao(PrivacyPolicy.class);
		}
		return privacyPoliciesDao;
	}

	public Dao<ContactInformation, Long> getContactDao() throws SQLException {
		if (contactInformationsDao == null) {
			contactInformationsDao = getDao(ContactInformation.class);
		}
		return contactInformationsDao;
	}

	public Dao<AdditionalResource, Long> getAdditionalResourceDao() throws SQLException {
		if (madditionalResource == null) {
			madditionalResource = getDao(AdditionalResource.class);
		}
		return madditionalResource;
	}

	/**
	 * The Favorite table is the only one that dropTables and onUpgrade keep, so rows reached
	 * through this DAO persist across schema rebuilds.
	 */
	public Dao<Favorite, Long> getFavoriteDao() throws SQLException {
		if (mFavoriteDao == null) {
			mFavoriteDao = getDao(Favorite.class);
		}
		// Like in getPlaceDao, this is refreshed on every call, whether or not mFavoriteDao was
		// cached.
		this.runtimeExceptionDaoFavorite = getRuntimeExceptionDao(Favorite.class);
		return mFavoriteDao;
	}


	/**
	 * DAOs for the relation tables follow. They are cached the same way and cleared in close()
	 * like the entity DAOs above.
	 */
	public Dao<CategoryTag, Long> getCategoryTagDao() throws SQLException {
		if (categoryTag == null) {
			categoryTag = getDao(CategoryTag.class);
		}
		return categoryTag;
	}

	public Dao<TagPlace, Long> getTagPlaceDao() throws SQLException {
		if (tagPlace == null) {
			tagPlace = getDao(TagPlace.class);
		}
		return tagPlace;
	}

	public Dao<PlaceDayWork, Long> getPlaceDayWorksDao() throws SQLException {
		if (placeDayWorks == null) {
			placeDayWorks = getDao(PlaceDayWork.class);
		}
		return placeDayWorks;
	}

	/**
	 * Named without the Dao suffix used by most getters, but it returns the cached DayWorkSchedule
	 * DAO in the same way. getPriceCurrencies below does the same.
	 */
	public Dao<DayWorkSchedule, Long> getDayWorkSchedules() throws SQLException {
		if (dayWorkSchedules == null) {
			dayWorkSchedules = getDao(DayWorkSchedule.class);
		}
		return dayWorkSchedules;
	}


	public Dao<PlacePrices, Long> getPlacePricesDao() throws SQLException {
		if (placePrices == null) {
			placePrices = getDao(PlacePrices.class);
		}
		return placePrices;
	}

	public Dao<PlacePaymentMethods, Long> getPlacePaymentMethodsDao() throws SQLException {
		if (placePaymentMethods == null) {
			placePaymentMethods = getDao(PlacePaymentMethods.class);
		}
		return placePaymentMethods;
	}

	public Dao<PriceCurrency, Long> getPriceCurrencies() throws SQLException {
		if (priceCurrencies == null) {
			priceCurrencies = getDao(PriceCurrency.class);
		}
		return priceCurrencies;
	}

	/**
	 * Close the database connections and clear any cached DAOs.
	 */
	@Override
	public void close() {
		// Setting every cached field to null forces each getter to call getDao again on next use.
		// Otherwise a getter would keep returning a DAO bound to the connection being closed.
		mPlaceDao = null;
		mCategoryDao = null;
		mTagDao = null;
		mCurrenciesDao = null;
		mPayMethodsDao = null;
		mPricesDao = null;
		mDayWorksDao = null;
		mSchedulesDao = null;
		mPlaceTranslationDao = null;
		mCategoryTranslationDao = null;
		mTagTranslationDao = null;
		madditionalResource = null;
		mAdditionalTranslationDao = null;
		mFavoriteDao = null;
		useTermsDao = null;
		privacyPoliciesDao = null;
		contactInformationsDao = null;
		mUseTermTranslationDao = null;
		mPrivacyTranslationDao = null;
		mContactTranslationDao = null;
		categoryTag = null;
		tagPlace = null;
		placeDayWorks = null;
		dayWorkSchedules = null;
		placePrices = null;
		placePaymentMethods = null;
		priceCurrencies = null;

		super.close();
	}

	/**
	 * Builds the shared helper on the first call and returns the same object afterwards; later
	 * context arguments are ignored. Using getApplicationContext stops the helper from holding a
	 * reference to an Activity that passed itself in. Because the constructor opens the file, the
	 * first call also runs onCreate or onUpgrade.
	 */
	public static DatabaseHelper getInstance(Context context) {
		if (sDatabaseHelper == null) {
			Log.d("DataBaseHelper", "IMPORTANT: getInstance: sDatabaseHelper == null");
			sDatabaseHelper = new DatabaseHelper(context.getApplicationContext());
		}
		return sDatabaseHelper;
	}

	/**
	 * Returns null until getInstance(Context) has run once. Code that may run before that point
	 * needs the Context overload.
	 */
	public static DatabaseHelper getInstance() {
		return sDatabaseHelper;
	}
}
