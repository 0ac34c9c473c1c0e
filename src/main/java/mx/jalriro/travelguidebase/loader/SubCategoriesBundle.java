package mx.jalriro.travelguidebase.loader;

import mx.jalriro.travelguidebase.models.general.Tag;

/**
 * Holds either subcategory tags or an exception. The getter for the unset one returns null.
 */
public class SubCategoriesBundle {

    private Tag[] mCategories;
    private Exception mException;

    public SubCategoriesBundle(Tag[] categories) {
        mCategories = categories;
    }

    public SubCategoriesBundle(Exception exception) {
        mException = exception;
    }

    public Tag[] getSubCategories() {
        return mCategories;
    }

    public Exception getException() {
        return mException;
    }

}
