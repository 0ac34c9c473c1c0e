/*
 * Builds ContentValues for a place's language-dependent text, kept apart from the row that
 * PlaceTranslator builds for coordinates and sort. The insert form carries place_id and language
 * as keys; the update form carries only the text and the import hashcode.
 */
package mx.jalriro.travelguidebase.provider.translator;

import android.content.ContentValues;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import mx.jalriro.travelguidebase.models.general.Place;

public class PlaceDataTranslator {

    private PlaceDataTranslator() {
        //private
    }

    /**
     * Language-specific text of a place, keyed here by place_id and the caller's language code. A
     * passed values is filled and returned.
     */
    public static ContentValues toContentValues(@NonNull final Place data, @Nullable ContentValues values, String languageCode) {
        if (values == null) {
            values = new ContentValues();
        }

        values.put("place_id", data.getId());
        values.put("language", languageCode);
        values.put("name", data.getName());
        values.put("description", data.getDescription());
        values.put("import_hashcode", data.getImportHashcode());

        return values;
    }

    /**
     * Leaves place_id and language out, so an update rewrites name, description and
     * import_hashcode in whichever row the caller's selection picks, without changing that row's
     * keys.
     */
    public static ContentValues toUpdateContentValues(@NonNull final Place data, @Nullable ContentValues values) {
        if (values == null) {
            values = new ContentValues();
        }

        values.put("name", data.getName());
        values.put("description", data.getDescription());
        values.put("import_hashcode", data.getImportHashcode());

        return values;
    }
}
