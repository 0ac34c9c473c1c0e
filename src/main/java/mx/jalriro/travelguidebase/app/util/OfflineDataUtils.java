package mx.jalriro.travelguidebase.app.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.sql.SQLException;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;

import mx.jalriro.travelguidebase.data.DatabaseHelper;
import mx.jalriro.travelguidebase.data.preference.TravelGuidePreferencesSingleton;
import mx.jalriro.travelguidebase.models.general.Category;
import mx.jalriro.travelguidebase.models.general.Place;
import mx.jalriro.travelguidebase.models.general.Tag;
import mx.jalriro.travelguidebase.models.general.TranslationCategory;
import mx.jalriro.travelguidebase.models.general.TranslationPlace;
import mx.jalriro.travelguidebase.models.relations.TagPlace;

/**
 * Offline mode (0 online, 1 offline) and the date of the last stored data of each language.
 */
public class OfflineDataUtils {

    private static final String OFFLINE_MODE = "offline_mode";

    public static int isOfflineModeActive(Context context) {
        return context.getSharedPreferences(OFFLINE_MODE, Context.MODE_PRIVATE).getInt(OFFLINE_MODE, 0);
    }

    public static void setOfflineMode(Context context, int mode) {
        SharedPreferences.Editor editor = context.getSharedPreferences(OFFLINE_MODE,
                Context.MODE_PRIVATE).edit();
        editor.putInt(OFFLINE_MODE, mode);
        editor.apply();
    }

    /**
     * Records now as the last update of the language, where LanguageHelper reads it.
     */
    public static void saveLastUpdate(Context context, String language) {
        TravelGuidePreferencesSingleton.getInstance(context).setLastUpdate(language, System.currentTimeMillis());
    }

    /**
     * The date of the last update of the current language, or "-" if it was never loaded.
     */
    public static String getDBLastUpdate(Context context) {
        TravelGuidePreferencesSingleton preferences = TravelGuidePreferencesSingleton.getInstance(context);
        long lastUpdate = LanguageHelper.isSpanish() ? preferences.getLastUpdateSpanish()
                : preferences.getLastUpdateEnglish();
        if (lastUpdate == -1) {
            return "-";
        }
        return DateFormat.getDateTimeInstance().format(new Date(lastUpdate));
    }
    /**
     * Every stored place, in the user's language, with its category; null if they cannot be read.
     */
    public static ArrayList<Place> retrievePlace(Context context) {
        try {
            ArrayList<Place> places = new ArrayList<>();
            for (Place place : DatabaseHelper.getInstance(context).getPlaceDao().queryForAll()) {
                places.add(completePlace(DatabaseHelper.getInstance(context), place));
            }
            return places;
        } catch (SQLException e) {
            Log.e("OfflineDataUtils", "retrievePlace", e);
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
        String language = LanguageHelper.getLanguageCode();
        for (TranslationPlace translation : helper.getTranslationDao().queryBuilder().where()
                .eq(TranslationPlace.FIELD_TRANSLATION_PLACE_PLACE_ID, place.getId()).and()
                .eq(TranslationPlace.FIELD_TRANSLATION_PLACE_LOCALE, language).query()) {
            place.setmName(translation.getName());
            place.setmDescription(translation.getDescription());
            place.setmAddress(translation.getAddress());
        }
        for (TagPlace tagPlace : helper.getTagPlaceDao()
                .queryForEq(TagPlace.FIELD_PLACE_ID, place.getId())) {
            Tag tag = helper.getTagDao().queryForId(tagPlace.getTagId());
            Category category = tag == null ? null : helper.getCategoryDao().queryForId(tag.getCategoryId());
            if (category != null) {
                place.setCategoryName(category.getTitle());
                for (TranslationCategory translation : helper.getTranslationCategoryDao().queryBuilder().where()
                        .eq(TranslationCategory.FIELD_TRANSLATION_CATEGORY_CATEGORY_ID, category.getId()).and()
                        .eq(TranslationCategory.FIELD_TRANSLATION_CATEGORY_LOCALE, language).query()) {
                    place.setCategoryName(translation.getTitle());
                }
                place.setCategories(new Category[]{category});
                place.setColor("#" + category.getColor());
                break;
            }
        }
        return place;
    }

    /**
     * Downloads all the data for offline use (its body comes with the offline mode cycle).
     */
    public static void getAllData(Context context) {
    }
}
