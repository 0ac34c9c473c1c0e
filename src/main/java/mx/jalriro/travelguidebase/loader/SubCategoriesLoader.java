/*
 * Finds the subcategories, as Tag objects, used by one category. It collects subcategory ids from
 * that category's place-relation rows, then queries the subcategory table for those ids in the
 * current language. Several outcomes each become a bundle holding a NullPointerException: no ids,
 * no subcategory rows, an empty first title, or a RetrofitError. Like the other loaders it caches
 * the last bundle, redelivers it on start, and reloads only when nothing is cached or content
 * changed.
 */
package mx.jalriro.travelguidebase.loader;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.support.v4.content.AsyncTaskLoader;
import android.text.TextUtils;

import java.util.ArrayList;

import mx.jalriro.travelguidebase.app.util.LanguageHelper;
import mx.jalriro.travelguidebase.models.general.Tag;
import mx.jalriro.travelguidebase.provider.TravelGuideContract;

import retrofit.RetrofitError;

public class SubCategoriesLoader extends AsyncTaskLoader<SubCategoriesBundle> {

    /**
     * Last delivered bundle, error bundles included; onReset clears it.
     */
    private SubCategoriesBundle mResult;
    private final long mCategoryId;

    public SubCategoriesLoader(Context context, long categoryId) {
        super(context);
        mCategoryId = categoryId;
    }


    @Override
    public void onStartLoading() {

        if (mResult != null) {
            deliverResult(mResult);
        }

        if(takeContentChanged() || mResult == null)
            forceLoad();

    }

    @Override
    protected void onStopLoading() {
        cancelLoad();
    }

    /**
     * Returns one subcategory id per relation row of the category, so an id repeats when several
     * places share it. Returns null with no cursor or no rows. Repeated ids only repeat entries in
     * the IN list built later.
     */
    private ArrayList<Long> getSubcategoriesIdsWithSelection(long categoryId) {
        Uri data = TravelGuideContract.PlaceRelation.CONTENT_URI;
        String selection = "category_id"
                + " = " + categoryId;

        ContentResolver resolver = getContext().getContentResolver();
        Cursor c = resolver.query(data, null, selection, null, null);

        if (c == null) return null;

        c.moveToFirst();

        int size = c.getCount();
        long subcategoryId;

        if (size > 0) {

            ArrayList<Long> subcategoriesIds = new ArrayList<>();

            for (int i = 0; i < size; i++) {

                subcategoryId = c.getLong(c.getColumnIndexOrThrow("subcategory_id"));
                c.getLong(c.getColumnIndexOrThrow("category_id"));

                subcategoriesIds.add(subcategoryId);
                c.moveToNext();
            }

            c.close();

            return subcategoriesIds;

        }

        return null;
    }

    @Override
    public SubCategoriesBundle loadInBackground() {

        try {

            ArrayList<Long> subcategoriesIds = getSubcategoriesIdsWithSelection(mCategoryId);
            StringBuilder selection = new StringBuilder();

            if(subcategoriesIds == null || subcategoriesIds.isEmpty())
                return new SubCategoriesBundle(new NullPointerException());

            // Example: ids [2, 5] give "subcategory_id IN (2, 5 ) AND language = '…'", with the
            // current language code as the quoted value.
            selection.append("subcategory_id");
            selection.append(" IN (");

            for (int i=0; i < subcategoriesIds.size(); i++){
                selection.append(subcategoriesIds.get(i));

                if (i != subcategoriesIds.size() - 1)
                    selection.append(", ");

            }

            selection.append(" ) AND ")
                    .append("language")
                    .append(" = '")
                    .append(LanguageHelper.getLanguageCode())
                    .append("'");

            Uri data = TravelGuideContract.SubCategory.CONTENT_URI;

            ContentResolver resolver = getContext().getContentResolver();
            Cursor c = resolver.query(data, null,selection.toString(), null, null);

            // No subcategory rows in the current language are reported the same way as no ids.
            if (c == null || c.getCount() == 0)
                return new SubCategoriesBundle(new NullPointerException());

            Tag[] subCategories;
            subCategories = new Tag[c.getCount()];

            c.moveToFirst();

            long id;
            String name;


            for (int i = 0; i < c.getCount(); i++) {

                id = c.getLong(c.getColumnIndexOrThrow("subcategory_id"));
                name = c.getString(c.getColumnIndexOrThrow("name"));

                subCategories[i] = new Tag(id, name);

                c.moveToNext();

            }

            c.close();

            // Only the first tag's title is checked; if it is empty, the whole result becomes an
            // error bundle.
            if (TextUtils.isEmpty(subCategories[0].getTitle()))
                return new SubCategoriesBundle(new NullPointerException());

            return new SubCategoriesBundle(subCategories);

        } catch (RetrofitError e) {

            // A RetrofitError is replaced by a NullPointerException, so callers get the same
            // exception type as for an empty result.
            return new SubCategoriesBundle(new NullPointerException());

        }
    }

    /**
     * Ignores results after reset, caches every other result, and forwards it only while started.
     */
    @Override
    public void deliverResult(SubCategoriesBundle data) {

        if (isReset()) {
            return;
        }

        mResult = data;

        if (isStarted()) {
            super.deliverResult(data);
        }

    }

    /**
     * Cancels any load and drops the cached bundle, so the next start queries again.
     */
    @Override
    protected void onReset() {
        onStopLoading();

        if (mResult != null) {
            mResult = null;
        }
    }

    @Override
    public void onCanceled(SubCategoriesBundle data) {
        super.onCanceled(data);
    }

}
