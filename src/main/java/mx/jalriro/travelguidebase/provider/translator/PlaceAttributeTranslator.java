/*
 * Maps a place Attribute to ContentValues for a row keyed by place, language and attribute id.
 * Both methods reuse a passed ContentValues or create one, and return it.
 */
package mx.jalriro.travelguidebase.provider.translator;

import android.content.ContentValues;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import mx.jalriro.travelguidebase.models.general.Attribute;

public class PlaceAttributeTranslator {

    private PlaceAttributeTranslator() {
        //private
    }

    public static ContentValues toContentValues(@NonNull final Attribute data, long placeId, @Nullable ContentValues values, String languageCode) {
        if (values == null) {
            values = new ContentValues();
        }

        values.put("place_id", placeId);
        values.put("language", languageCode);
        values.put("attr_id", data.getId());
        values.put("title", data.getTitle());
        values.put("description", data.getDescription());

        return values;
    }

    /**
     * Writes only attr_id, title and description, leaving place_id and language out, so an update
     * does not move the row to another place or language.
     */
    public static ContentValues toUpdateContentValues(@NonNull final Attribute data, long placeId, @Nullable ContentValues values) {
        if (values == null) {
            values = new ContentValues();
        }
        values.put("attr_id", data.getId());
        values.put("title", data.getTitle());
        values.put("description", data.getDescription());

        return values;
    }
}
