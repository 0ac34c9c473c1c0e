/*
 * Builds the category list for the filter screen. It calls CategoriesLoader.loadInBackground and
 * SubCategoriesLoader.loadInBackground directly on this loader's own background thread; neither is
 * started as a loader. Each category gets its tags, stamped with the category's id and colour. The
 * finished bundle is cached in mResult and handed back on the next start.
 */
package mx.jalriro.travelguidebase.loader.filter;

import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;

import mx.jalriro.travelguidebase.loader.CategoriesLoader;
import mx.jalriro.travelguidebase.loader.SubCategoriesLoader;
import mx.jalriro.travelguidebase.loader.lists.ListCategoriesBundle;
import mx.jalriro.travelguidebase.models.general.Category;
import mx.jalriro.travelguidebase.models.general.Tag;

/**
 * Reads the categories of the current language (as CategoriesLoader does), each with the tags its
 * places carry (as SubCategoriesLoader does), marked with the category's id and colour.
 */
public class FilterCategoriesLoader extends AsyncTaskLoader<FilterCategoriesBundle> {

    private FilterCategoriesBundle mResult;

    public FilterCategoriesLoader(Context context) {
        super(context);
    }

    @Override
    protected void onStartLoading() {
        if (mResult != null) {
            deliverResult(mResult);
        } else {
            forceLoad();
        }
    }

    @Override
    public void deliverResult(FilterCategoriesBundle data) {
        // Stored before delivery so the next onStartLoading can reuse it without another query.
        mResult = data;
        super.deliverResult(data);
    }

    @Override
    public FilterCategoriesBundle loadInBackground() {
        // A synchronous call; the other loader's lifecycle (start, cache, reset) is never used.
        ListCategoriesBundle loaded = new CategoriesLoader(getContext()).loadInBackground();
        // A failed category query ends the load with that exception and no categories.
        if (loaded.getException() != null) return new FilterCategoriesBundle(loaded.getException());

        for (Category category : loaded.getCategories()) {
            // One provider query per category. A null tag array becomes an empty one, so setTags
            // never receives null.
            Tag[] tags = new SubCategoriesLoader(getContext(), category.getId()).loadInBackground().getSubCategories();
            if (tags == null) tags = new Tag[0];
            for (Tag tag : tags) {
                tag.setCategoryId(category.getId());
                // The colour is the one CategoriesLoader already stripped of '#'.
                tag.setColor(category.getColor());
            }
            category.setTags(tags);
        }
        // Returns the same array, now filled with tags.
        return new FilterCategoriesBundle(loaded.getCategories());
    }
}
