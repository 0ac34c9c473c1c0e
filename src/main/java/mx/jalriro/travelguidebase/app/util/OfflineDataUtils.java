package mx.jalriro.travelguidebase.app.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.text.DateFormat;
import java.util.Date;

import mx.jalriro.travelguidebase.data.preference.TravelGuidePreferencesSingleton;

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
}
