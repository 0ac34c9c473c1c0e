package mx.jalriro.travelguidebase.data.preference;

import android.content.Context;
import android.content.SharedPreferences;

import mx.jalriro.travelguidebase.app.util.LanguageHelper;

/**
 * The app's own settings, kept in one preferences file: the initial-launch flag, the cached
 * contact text and the time of the last data update per language (-1 = never loaded).
 */
public final class TravelGuidePreferencesSingleton {

    private static final String PREFERENCES_NAME = "travel_guide_preferences";

    private static final String KEY_INITIAL_LAUNCH = "initial_launch";

    private static final String KEY_CONTACT_CACHE = "contact_cache";

    private static final String KEY_LAST_UPDATE = "last_update_";

    private static TravelGuidePreferencesSingleton sInstance;

    private final Context mContext;

    private final SharedPreferences mPreferences;

    private TravelGuidePreferencesSingleton(final Context context) {
        mContext = context;
        mPreferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    /**
     * One instance per application object.
     */
    public static synchronized TravelGuidePreferencesSingleton getInstance(final Context context) {
        final Context applicationContext = context.getApplicationContext();
        if (sInstance == null || sInstance.mContext != applicationContext) {
            sInstance = new TravelGuidePreferencesSingleton(applicationContext);
        }
        return sInstance;
    }

    /**
     * Reads the file from disk, so later reads on the main thread don't wait for it.
     */
    public void preload() {
        mPreferences.getAll();
    }

    public boolean isInitialLaunch() {
        return mPreferences.getBoolean(KEY_INITIAL_LAUNCH, true);
    }

    public void asyncSetIsInitialLaunch(final boolean isInitialLaunch) {
        mPreferences.edit().putBoolean(KEY_INITIAL_LAUNCH, isInitialLaunch).apply();
    }

    public String getContactCache() {
        return mPreferences.getString(KEY_CONTACT_CACHE, "");
    }

    public void setContactCache(final String contact) {
        mPreferences.edit().putString(KEY_CONTACT_CACHE, contact).apply();
    }

    public long getLastUpdateSpanish() {
        return mPreferences.getLong(KEY_LAST_UPDATE + LanguageHelper.ES, -1);
    }

    public long getLastUpdateEnglish() {
        return mPreferences.getLong(KEY_LAST_UPDATE + LanguageHelper.EN, -1);
    }

    /**
     * Records when the data of a language ("es" or "en") was last stored.
     */
    public void setLastUpdate(final String languageCode, final long time) {
        mPreferences.edit().putLong(KEY_LAST_UPDATE + languageCode, time).commit();
    }
}
