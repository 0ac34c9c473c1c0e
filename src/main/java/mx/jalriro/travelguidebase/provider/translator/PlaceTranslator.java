/*
 * Maps a Place to ContentValues for the main place row: identity, name, coordinates, sort order
 * and thumbnail URL. Language-specific text is built by PlaceDataTranslator.
 */
package mx.jalriro.travelguidebase.provider.translator;

import android.content.ContentValues;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import mx.jalriro.travelguidebase.models.general.Place;

public class PlaceTranslator {

    private PlaceTranslator() {
        //private
    }

    public static ContentValues toContentValues(@NonNull final Place data, @Nullable ContentValues values) {
        if (values == null) {
            values = new ContentValues();
        }

        // The place's getId() is stored here as base_id, whereas PlaceDataTranslator stores the
        // same value as place_id.
        values.put("base_id", data.getId());
        values.put("name", data.getName());
        values.put("latitude", data.getLatitude());
        values.put("longitude", data.getLongitude());
        values.put("sort", data.getSort());
        values.put("thumbnail_url", data.getThumbnail());

        return values;
    }

    /**
     * Leaves out base_id and name, so an update changes only position, sort and thumbnail and
     * keeps the stored identity and name.
     */
    public static ContentValues toUpdateContentValues(@NonNull final Place data, @Nullable ContentValues values) {
        if (values == null) {
            values = new ContentValues();
        }

        values.put("latitude", data.getLatitude());
        values.put("longitude", data.getLongitude());
        values.put("sort", data.getSort());
        values.put("thumbnail_url", data.getThumbnail());

        return values;
    }
}
