/*
 * Maps a Tag to a ContentValues row for a subcategory, keyed by subcategory_id and the caller's
 * language code. Unlike CategoryTranslator, the language is passed in rather than read from
 * LanguageHelper, and no color or image is written.
 */
package mx.jalriro.travelguidebase.provider.translator;

import android.content.ContentValues;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import mx.jalriro.travelguidebase.models.general.Tag;

public class SubcategoryTranslator {

    private SubcategoryTranslator() {
        //private
    }

    public static ContentValues toContentValues(@NonNull final Tag data, @Nullable ContentValues values, String languageCode) {
        if (values == null) {
            values = new ContentValues();
        }

        values.put("subcategory_id", data.getId());
        values.put("name", data.getTitle());
        values.put("language", languageCode);
        values.put("sort", data.getSort());
        values.put("import_hashcode", data.getImportHashcode());

        return values;
    }
}
