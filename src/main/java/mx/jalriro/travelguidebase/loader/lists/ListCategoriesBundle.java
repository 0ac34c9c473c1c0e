/*
 * Holds the result of a category load for lists: the Category array on success or the Exception on
 * failure. Each constructor fills one field and leaves the other null.
 */
package mx.jalriro.travelguidebase.loader.lists;

import mx.jalriro.travelguidebase.models.general.Category;

public class ListCategoriesBundle {
    private Category[] mCategories;
    private Exception mException;

    public ListCategoriesBundle(final Category[] categories) {
        mCategories = categories;
    }

    public ListCategoriesBundle(final Exception exception) {
        mException = exception;
    }

    public Category[] getCategories() {
        return mCategories;
    }

    public Exception getException() {
        return mException;
    }
}
