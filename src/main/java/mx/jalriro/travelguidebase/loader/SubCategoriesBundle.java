/*
 * Holds SubCategoriesLoader's outcome: either a Tag array or an exception, with each constructor
 * setting one field and leaving the other null.
 */
package mx.jalriro.travelguidebase.loader;

import mx.jalriro.travelguidebase.models.general.Tag;

public class SubCategoriesBundle {

    private Tag[] mSubCategories;
    private Exception mException;

    public SubCategoriesBundle(Tag[] subCategories) {
        mSubCategories = subCategories;
    }

    public SubCategoriesBundle(Exception exception) {
        mException = exception;
    }

    public Tag[] getSubCategories() {
        return mSubCategories;
    }

    public Exception getException() {
        return mException;
    }

}
