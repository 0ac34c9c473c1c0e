/*
 * Persists two app-wide flags, each in its own private SharedPreferences file named after its key.
 */
package mx.jalriro.travelguidebase.app.util;

import android.content.Context;
import android.content.SharedPreferences;

public class UpdateUtils {

    private static final String IS_UPDATE = "isAnUpdate";
    private static final String FAVORITE_SAVED = "favoriteSaved";

    public static boolean isAnUpdate(Context context) {
        // Defaults to true when never written, so a fresh install reads as an update until
        // setIsUpdate stores false.
        return context.getSharedPreferences(IS_UPDATE, Context.MODE_PRIVATE).getBoolean(IS_UPDATE, true);
    }

    public static void setIsUpdate(Boolean isUpdate, Context context) {
        SharedPreferences.Editor editor = context.getSharedPreferences(IS_UPDATE,
                Context.MODE_PRIVATE).edit();
        // A null Boolean throws NullPointerException when unboxed. apply() updates memory at once
        // and writes to disk asynchronously.
        editor.putBoolean(IS_UPDATE, isUpdate);
        editor.apply();
    }

    public static boolean isFavoriteSaved(Context context) {
        // Defaults to false until setFavoriteSaved stores a value.
        return context.getSharedPreferences(FAVORITE_SAVED, Context.MODE_PRIVATE).getBoolean(FAVORITE_SAVED, false);
    }

    public static void setFavoriteSaved(Boolean favoriteSaved, Context context) {
        SharedPreferences.Editor editor = context.getSharedPreferences(FAVORITE_SAVED,
                Context.MODE_PRIVATE).edit();
        editor.putBoolean(FAVORITE_SAVED, favoriteSaved);
        editor.apply();
    }
}
