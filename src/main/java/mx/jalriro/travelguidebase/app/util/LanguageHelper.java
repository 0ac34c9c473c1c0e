/*
 * Maps the device default locale to one of two supported language codes and checks whether content
 * for that language has been stored. returnToLoading uses that check to send the user to
 * WelcomeActivity in a fresh task when nothing is recorded for the current language.
 */
package mx.jalriro.travelguidebase.app.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.Locale;

import mx.jalriro.travelguidebase.app.activity.WelcomeActivity;
import mx.jalriro.travelguidebase.data.preference.TravelGuidePreferencesSingleton;

public class LanguageHelper {

    public static final String ES = "es";
    public static final String EN = "en";

    private LanguageHelper() {
    }

    public static String getLanguageCode() {
        Locale locale = Locale.getDefault();
        String fullLanguage = locale.getLanguage();
        // Any language other than Spanish falls back to English; for example, a French locale
        // yields "en".
        switch (fullLanguage) {
            case ES:
                return LanguageHelper.ES;
            case EN:
                return LanguageHelper.EN;
            default:
                return LanguageHelper.EN;
        }
    }

    public static boolean isSpanish() {
        return getLanguageCode().equals(ES);
    }

    public static void returnToLoading(Activity activity) {
        if (!isCurrentLanguageInfoAvailable(activity)) {
            Intent intent = new Intent(activity, WelcomeActivity.class);
            intent.putExtra(WelcomeActivity.EXTRA_LANGUAGE_CODE, getLanguageCode());
            // Clearing the task drops the existing activity stack, so back navigation cannot
            // return to screens that lack data.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            activity.startActivity(intent);
            activity.finish();
        }
    }

    public static boolean isCurrentLanguageInfoAvailable(Context context) {
        TravelGuidePreferencesSingleton preferencesSingleton = TravelGuidePreferencesSingleton.getInstance(context);

        boolean hasBeenUpdated = false;
        if (isSpanish()) {
            long lastUpdateSpanish = preferencesSingleton.getLastUpdateSpanish();
            // A stored -1 means no update is recorded for that language; any other value,
            // including 0, counts as available.
            if (lastUpdateSpanish != -1) {
                hasBeenUpdated = true;
            }
        } else {
            long lastUpdateEnglish = preferencesSingleton.getLastUpdateEnglish();
            if (lastUpdateEnglish != -1) {
                hasBeenUpdated = true;
            }
        }

        return hasBeenUpdated;
    }
}
