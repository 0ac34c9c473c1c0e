/*
 * Turns a Category into the ContentValues row for the category table, stamped with the current app
 * language from LanguageHelper and a normalized color. A passed ContentValues is filled in place
 * and returned; otherwise a new one is created.
 */
package mx.jalriro.travelguidebase.provider.translator;

import android.content.ContentValues;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import mx.jalriro.travelguidebase.app.util.LanguageHelper;
import mx.jalriro.travelguidebase.models.general.Category;

public class CategoryTranslator {

    private CategoryTranslator() {
        //private
    }

    public static ContentValues toContentValues(@NonNull final Category category, @Nullable ContentValues data) {
        if (data == null) {
            data = new ContentValues();
        }

        data.put("category_id", category.getId());
        data.put("name", category.getTitle());
        data.put("sort", category.getSort());
        // A category without an icon stores null for image instead of a thumbnail URL.
        data.put("image", category.getIcon() == null ? null : category.getIcon().getmUrl_thumbnail());
        data.put("language", LanguageHelper.getLanguageCode());

        // Normalize the color: default to black when missing, add the '#' prefix when absent
        String color = category.getColor();
        if (TextUtils.isEmpty(color)) {
            category.setColor("#000000");
        } else if (color.charAt(0) != '#') {
            category.setColor("#" + category.getColor());
        }

        // The color is read back from the category after normalizing, so "ff0000" is stored as
        // "#ff0000" and a null or empty color as "#000000"; the Category object itself keeps the
        // changed value.
        data.put("color", category.getColor());

        data.put("import_hashcode", category.getImportHashcode());

        return data;
    }
}
