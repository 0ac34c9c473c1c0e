/*
 * Queries the content provider off the main thread for the categories of the current language and
 * turns each row into a Category, optionally with an icon Logo. The bundle is cached in mResult,
 * so a restarted loader hands back the same result without a new query. onStartLoading delivers
 * that cache and forces a load when there is none or when content changed. deliverResult stores
 * and forwards data only while the loader is started. onReset drops the cache.
 */
package mx.jalriro.travelguidebase.loader;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.content.AsyncTaskLoader;

import mx.jalriro.travelguidebase.app.util.LanguageHelper;
import mx.jalriro.travelguidebase.loader.lists.ListCategoriesBundle;
import mx.jalriro.travelguidebase.models.general.Category;
import mx.jalriro.travelguidebase.models.general.Logo;
import mx.jalriro.travelguidebase.provider.TravelGuideContract;

/**
 * Loads the categories of the current language from the provider, in their sort order, with their
 * icons. Colours come without the '#' the provider stores them with, as in the rest of the Category
 * objects.
 */
public class CategoriesLoader extends AsyncTaskLoader<ListCategoriesBundle> {

    private ListCategoriesBundle mResult;

    public CategoriesLoader(Context context) {
        super(context);
    }

    @Override
    public void onStartLoading() {
        // A cached bundle goes to the caller at once; the check below can still start a fresh load
        // after it.
        if (mResult != null) {
            deliverResult(mResult);
        }

        // takeContentChanged returns true, and clears the flag, when onContentChanged was called
        // while the loader was stopped.
        if (takeContentChanged() || mResult == null)
            forceLoad();
    }

    @Override
    protected void onStopLoading() {
        // Cancels a pending load so a stopped loader does no further work.
        cancelLoad();
    }

    @Override
    public ListCategoriesBundle loadInBackground() {
        Cursor c = getContext().getContentResolver().query(TravelGuideContract.Category.CONTENT_URI, null,
                "language = ?", new String[]{LanguageHelper.getLanguageCode()}, null);

        // A null cursor becomes a bundle that holds only a NullPointerException; callers check
        // getException before reading categories.
        if (c == null)
            return new ListCategoriesBundle(new NullPointerException());

        // The array is sized by the cursor count and i fills one slot per row, so every slot is
        // set once the loop ends.
        Category[] categories = new Category[c.getCount()];
        int i = 0;
        while (c.moveToNext()) {
            long id = c.getLong(c.getColumnIndexOrThrow("category_id"));
            // The colour loses every '#', e.g. "#1A2B3C" becomes "1A2B3C".
            categories[i] = new Category(id,
                    c.getString(c.getColumnIndexOrThrow("name")),
                    c.getString(c.getColumnIndexOrThrow("color")).replace("#", ""),
                    c.getInt(c.getColumnIndexOrThrow("sort")));
            // The same image string is passed as both image arguments of Logo, and the category id
            // fills both id slots; a null image leaves the category without an icon.
            String icon = c.getString(c.getColumnIndexOrThrow("image"));
            if (icon != null) {
                categories[i].setIcon(new Logo(id, null, id, null, null, null, icon, icon));
            }
            i++;
        }
        // Closed only after all rows are read; the result holds plain objects, not the cursor.
        c.close();

        return new ListCategoriesBundle(categories);
    }

    @Override
    public void deliverResult(ListCategoriesBundle data) {
        // After a reset the data is neither cached nor delivered.
        if (isReset()) {
            return;
        }

        mResult = data;

        // While stopped, the data stays in mResult and is delivered by the next onStartLoading.
        if (isStarted()) {
            super.deliverResult(data);
        }
    }

    @Override
    protected void onReset() {
        // Cancels work first, then clears the cache so the next start queries again.
        onStopLoading();
        mResult = null;
    }
}
