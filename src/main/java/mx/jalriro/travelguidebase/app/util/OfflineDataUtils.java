/*
 * Stores the offline flag and per-language update times in shared preferences, and moves the
 * catalogue between the remote API and the local ORMLite database. getAllData downloads a
 * DataBaseModel on a background thread and hands it to storeDataBase, which writes it in a single
 * transaction. Only after that succeeds does the UI thread switch offline mode on and record the
 * update time. retrievePlaces and retrievePlaceById read places back and pass each one through
 * completePlace, which adds the current language's texts and the first category it can reach
 * through the place's tags.
 */
package mx.jalriro.travelguidebase.app.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.util.Log;

import com.j256.ormlite.misc.TransactionManager;

import java.sql.SQLException;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.concurrent.Callable;

import mx.jalriro.travelguidebase.data.DatabaseHelper;
import mx.jalriro.travelguidebase.data.preference.TravelGuidePreferencesSingleton;
import mx.jalriro.travelguidebase.models.general.AdditionalResource;
import mx.jalriro.travelguidebase.models.general.Category;
import mx.jalriro.travelguidebase.models.general.Currency;
import mx.jalriro.travelguidebase.models.general.DataBaseModel;
import mx.jalriro.travelguidebase.models.general.DayWork;
import mx.jalriro.travelguidebase.models.general.PaymentMethods;
import mx.jalriro.travelguidebase.models.general.Place;
import mx.jalriro.travelguidebase.models.general.Price;
import mx.jalriro.travelguidebase.models.general.Schedule;
import mx.jalriro.travelguidebase.models.general.Tag;
import mx.jalriro.travelguidebase.models.general.TranslationAdditionalResource;
import mx.jalriro.travelguidebase.models.general.TranslationCategory;
import mx.jalriro.travelguidebase.models.general.TranslationContactInformation;
import mx.jalriro.travelguidebase.models.general.TranslationPlace;
import mx.jalriro.travelguidebase.models.general.TranslationPrivacyPolicy;
import mx.jalriro.travelguidebase.models.general.TranslationTag;
import mx.jalriro.travelguidebase.models.general.TranslationUseTerms;
import mx.jalriro.travelguidebase.models.relations.TagPlace;
import mx.jalriro.travelguidebase.network.TravelGuideApiSingleton;
import retrofit.RetrofitError;

/**
 * Offline mode (0 online, 1 offline) and the date of the last stored data of each language.
 */
public class OfflineDataUtils {

    /**
     * Used both as the name of the preferences file and as the key of the int stored in it.
     */
    private static final String OFFLINE_MODE = "offline_mode";

    /**
     * Returns the raw int, 0 when setOfflineMode has never run; whatever int was last set comes
     * back unchanged, so only 0 and 1 carry the documented meaning.
     */
    public static int isOfflineModeActive(Context context) {
        return context.getSharedPreferences(OFFLINE_MODE, Context.MODE_PRIVATE).getInt(OFFLINE_MODE, 0);
    }

    public static void setOfflineMode(Context context, int mode) {
        SharedPreferences.Editor editor = context.getSharedPreferences(OFFLINE_MODE,
                Context.MODE_PRIVATE).edit();
        editor.putInt(OFFLINE_MODE, mode);
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // an immediate isOfflineModeActive already sees the new mode.
        editor.apply();
    }

    /**
     * Records now as the last update of the language, where LanguageHelper reads it.
     */
    public static void saveLastUpdate(Context context, String language) {
        // Stored as epoch milliseconds, the form getDBLastUpdate turns back into a Date.
        TravelGuidePreferencesSingleton.getInstance(context).setLastUpdate(language, System.currentTimeMillis());
    }

    /**
     * The date of the last update of the current language, or "-" if it was never loaded.
     */
    public static String getDBLastUpdate(Context context) {
        TravelGuidePreferencesSingleton preferences = TravelGuidePreferencesSingleton.getInstance(context);
        // Only two languages are distinguished: any language that is not Spanish reads the English
        // timestamp.
        long lastUpdate = LanguageHelper.isSpanish() ? preferences.getLastUpdateSpanish()
                : preferences.getLastUpdateEnglish();
        if (lastUpdate == -1) {
            return "-";
        }
        // Formatted with the device's default locale and the default date and time styles.
        return DateFormat.getDateTimeInstance().format(new Date(lastUpdate));
    }
    /**
     * Every stored place, in the user's language, with its category; null if they cannot be read.
     */
    public static ArrayList<Place> retrievePlaces(Context context) {
        try {
            ArrayList<Place> places = new ArrayList<>();
            for (Place place : DatabaseHelper.getInstance(context).getPlaceDao().queryForAll()) {
                // completePlace changes the fetched object itself and returns it, so the list
                // holds the same instances the DAO produced.
                places.add(completePlace(DatabaseHelper.getInstance(context), place));
            }
            return places;
        } catch (SQLException e) {
            Log.e("OfflineDataUtils", "retrievePlaces", e);
            // One SQL failure, even on a single place, discards the whole list and yields null
            // rather than a partial or empty list, so callers must check for null.
            return null;
        }
    }

    /**
     * The stored place with that id, in the user's language, with its category; null if there is
     * none.
     */
    public static Place retrievePlaceById(Context context, long placeId) {
        try {
            Place place = DatabaseHelper.getInstance(context).getPlaceDao().queryForId(placeId);
            // queryForId gives null for an unknown id, and that null is returned without any
            // completion queries.
            return place == null ? null : completePlace(DatabaseHelper.getInstance(context), place);
        } catch (SQLException e) {
            Log.e("OfflineDataUtils", "retrievePlaceById", e);
            return null;
        }
    }

    /**
     * Gives the place the texts of the user's language and the category of its first tag
     * (categories, colour as "#RRGGBB" and category name).
     */
    private static Place completePlace(DatabaseHelper helper, Place place) throws SQLException {
        // Read once, so the place texts and the category title are looked up in the same language.
        String language = LanguageHelper.getLanguageCode();
        // If several translations match, each overwrites the previous one and the last row
        // returned wins; with no match, the stored name, description and address stay as they
        // were.
        for (TranslationPlace translation : helper.getTranslationDao().queryBuilder().where()
                .eq(TranslationPlace.FIELD_TRANSLATION_PLACE_PLACE_ID, place.getId()).and()
                .eq(TranslationPlace.FIELD_TRANSLATION_PLACE_LOCALE, language).query()) {
            place.setmName(translation.getName());
            place.setmDescription(translation.getDescription());
            place.setmAddress(translation.getAddress());
        }
        // Tags are tried in the order their TagPlace rows come back; a missing tag, or one whose
        // category id has no Category row, is skipped and the next is tried.
        for (TagPlace tagPlace : helper.getTagPlaceDao()
                .queryForEq(TagPlace.FIELD_PLACE_ID, place.getId())) {
            Tag tag = helper.getTagDao().queryForId(tagPlace.getTagId());
            Category category = tag == null ? null : helper.getCategoryDao().queryForId(tag.getCategoryId());
            if (category != null) {
                // The untranslated title is set first, so the place still gets a category name
                // when the language has no translation.
                place.setCategoryName(category.getTitle());
                for (TranslationCategory translation : helper.getTranslationCategoryDao().queryBuilder().where()
                        .eq(TranslationCategory.FIELD_TRANSLATION_CATEGORY_CATEGORY_ID, category.getId()).and()
                        .eq(TranslationCategory.FIELD_TRANSLATION_CATEGORY_LOCALE, language).query()) {
                    place.setCategoryName(translation.getTitle());
                }
                place.setCategories(new Category[]{category});
                // The stored colour is prefixed with a hash, for example ff8800 becomes #ff8800.
                place.setColor("#" + category.getColor());
                // Stopping at the first usable category means a place in several categories shows
                // only one; a place with no usable tag keeps whatever category fields it already
                // had.
                break;
            }
        }
        return place;
    }

    /**
     * Downloads the whole catalogue, stores it in the database of DatabaseHelper and turns offline
     * mode on. The progress dialog of MessageUtils follows the download; on success it restarts
     * the app through WelcomeActivity when dismissed. On failure the stored data and the online
     * mode stay as they were. The context must be an AppCompatActivity.
     */
    public static void getAllData(final Context context) {
        // Shown on the calling thread before the task starts, so the later progress and finish
        // calls find the dialog open.
        MessageUtils.showProgressOffline(context);
        // doInBackground runs off the UI thread and does the network and database work;
        // onProgressUpdate and onPostExecute run back on the UI thread.
        AsyncTaskUtils.executeAsyncTask(new AsyncTask<Void, Float, Boolean>() {
            @Override
            protected Boolean doInBackground(Void... params) {
                try {
                    // A synchronous Retrofit call that blocks this background thread and reports
                    // network or HTTP failures as RetrofitError.
                    DataBaseModel dataBaseModel = TravelGuideApiSingleton.getApiInterfaceInstance()
                            .getDataBase("camp");
                    // Progress is a fraction: 0.5 marks the download done and storing begun;
                    // nothing more is published, and onPostExecute closes the dialog.
                    publishProgress(0.5f);
                    storeDataBase(DatabaseHelper.getInstance(context), dataBaseModel);
                    return true;
                } catch (RetrofitError | SQLException e) {
                    Log.e("OfflineDataUtils", "getAllData", e);
                    return false;
                }
            }

            @Override
            protected void onProgressUpdate(Float... progress) {
                MessageUtils.updateOfflineProgress(progress[0]);
            }

            @Override
            protected void onPostExecute(Boolean stored) {
                // The flag and timestamp are written only after the transaction has committed, so
                // a failed run never turns offline mode on.
                if (stored) {
                    setOfflineMode(context, 1);
                    // Only the current language's timestamp is written, although the download
                    // carries every translation; the other language keeps its previous value.
                    saveLastUpdate(context, LanguageHelper.getLanguageCode());
                    MessageUtils.finishOfflineProgress(context);
                } else {
                    MessageUtils.failOfflineProgress(context);
                }
            }
        });
    }

    /**
     * Replaces the stored catalogue with the downloaded one in one transaction. Favorites are kept.
     */
    private static void storeDataBase(final DatabaseHelper helper, final DataBaseModel data)
            throws SQLException {
        // callInTransaction commits when call returns and rolls back if it throws, which keeps the
        // old data after a failure part-way through.
        TransactionManager.callInTransaction(helper.getConnectionSource(), new Callable<Void>() {
            @Override
            public Void call() throws SQLException {
                // The writes below only insert or overwrite rows by id; this step, before any of
                // them, is what makes the download replace the stored data instead of merging into
                // it.
                helper.dropTables();
                // Each parent row is written before its translations, and categories go in before
                // the tags that point at them.
                for (Category category : data.getCategories()) {
                    helper.getCategoryDao().createOrUpdate(category);
                    for (TranslationCategory translation : category.getTranslations()) {
                        helper.getTranslationCategoryDao().createOrUpdate(translation);
                    }
                }
                for (Tag tag : data.getTags()) {
                    // A tag keeps its first category, the one its places are shown with.
                    if (tag.getCategories().length > 0) {
                        // A tag with an empty category array keeps the categoryId it arrived with.
                        tag.setCategoryId(tag.getCategories()[0]);
                    }
                    helper.getTagDao().createOrUpdate(tag);
                    for (TranslationTag translation : tag.getTranslationTags()) {
                        helper.getTranslationTagDao().createOrUpdate(translation);
                    }
                    // One TagPlace row is inserted per tag-place pair; these rows are the links
                    // completePlace follows to find a place's category.
                    for (long placeId : tag.getPlaces()) {
                        TagPlace tagPlace = new TagPlace();
                        tagPlace.setTagId(tag.getId());
                        tagPlace.setPlaceId(placeId);
                        helper.getTagPlaceDao().create(tagPlace);
                    }
                }
                for (Place place : data.getPlaces()) {
                    helper.getPlaceDao().createOrUpdate(place);
                    for (TranslationPlace translation : place.getTranslations()) {
                        helper.getTranslationDao().createOrUpdate(translation);
                    }
                }
                for (DayWork dayWork : data.getDayWorks()) {
                    helper.getDayWorksDao().createOrUpdate(dayWork);
                    for (Schedule schedule : dayWork.getSchedules()) {
                        helper.getSchedulesDao().createOrUpdate(schedule);
                    }
                }
                for (PaymentMethods paymentMethods : data.getPaymentMethods()) {
                    helper.getPayMethodsDao().createOrUpdate(paymentMethods);
                }
                for (Currency currency : data.getCurrencies()) {
                    helper.getCurrenciesDao().createOrUpdate(currency);
                }
                for (Price price : data.getPrices()) {
                    helper.getPricesDao().createOrUpdate(price);
                }
                for (AdditionalResource resource : data.getAdditionalResources()) {
                    helper.getAdditionalResourceDao().createOrUpdate(resource);
                    for (TranslationAdditionalResource translation : resource.getTranslationAdditionalResource()) {
                        helper.getTranslationAdditionalDao().createOrUpdate(translation);
                    }
                }
                // Terms, privacy policy and contact information are single objects rather than
                // lists, each written together with its own translations.
                helper.getTermDao().createOrUpdate(data.getTerminos());
                for (TranslationUseTerms translation : data.getTerminos().getTranslationUseTerms()) {
                    helper.getTranslationTermsDao().createOrUpdate(translation);
                }
                helper.getPrivacyDao().createOrUpdate(data.getPrivacy());
                for (TranslationPrivacyPolicy translation : data.getPrivacy().getTranslationPrivacyPolicy()) {
                    helper.getTranslationPrivacyDao().createOrUpdate(translation);
                }
                helper.getContactDao().createOrUpdate(data.getContact());
                for (TranslationContactInformation translation : data.getContact().getTranslationContactInformation()) {
                    helper.getTranslationContactDao().createOrUpdate(translation);
                }
                // Callable needs a return value, and null is the only value of Void.
                return null;
            }
        });
    }
}
