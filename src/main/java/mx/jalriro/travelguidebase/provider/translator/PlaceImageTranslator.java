/*
 * Maps a PlaceImage to ContentValues holding its place link and URL, filling a passed
 * ContentValues or a new one.
 */
package mx.jalriro.travelguidebase.provider.translator;

import android.content.ContentValues;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import mx.jalriro.travelguidebase.models.general.PlaceImage;

public class PlaceImageTranslator {

    private PlaceImageTranslator() {
        //private
    }

    /**
     * placeId is taken as an argument rather than read from the image.
     */
    public static ContentValues toContentValues(@NonNull final PlaceImage data, long placeId, @Nullable ContentValues values) {
        if (values == null) {
            values = new ContentValues();
        }

        values.put("place_id", placeId);
        values.put("url", data.getUrl());

        return values;
    }

    /**
     * Puts only the url, so an update keeps the row's existing place_id.
     */
    public static ContentValues toUpdateContentValues(@NonNull final PlaceImage data, long placeId, @Nullable ContentValues values) {
        if (values == null) {
            values = new ContentValues();
        }

        values.put("url", data.getUrl());

        return values;
    }
}
