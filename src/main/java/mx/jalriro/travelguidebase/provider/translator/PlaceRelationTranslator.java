/*
 * Builds the ContentValues row that links a place to one category and one subcategory, so a place
 * with several pairs needs one call per pair. A passed ContentValues is filled and returned;
 * otherwise a new one is created.
 */
package mx.jalriro.travelguidebase.provider.translator;

import android.content.ContentValues;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

public class PlaceRelationTranslator {

    private PlaceRelationTranslator() {
        //private
    }

    public static ContentValues toContentValues(@NonNull final long idPlace, @NonNull final long idCategory, @NonNull final long idSubcategory, @Nullable ContentValues data) {
        if (data == null) {
            data = new ContentValues();
        }

        data.put("place_id", idPlace);
        data.put("category_id", idCategory);
        data.put("subcategory_id", idSubcategory);

        return data;
    }
}
