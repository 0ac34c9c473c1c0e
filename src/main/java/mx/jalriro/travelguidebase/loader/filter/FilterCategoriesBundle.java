/*
 * Carries the outcome of loading filter categories: either a Category array or the Exception that
 * stopped the load. Each constructor sets one field and leaves the other null.
 */
package mx.jalriro.travelguidebase.loader.filter;

import mx.jalriro.travelguidebase.models.general.Category;

public class FilterCategoriesBundle {
    private Category[] mCategories;
    private Exception mException;

    public FilterCategoriesBundle(final Category[] categories) {
        mCategories = categories;
    }

    public FilterCategoriesBundle(final Exception exception) {
        mException = exception;
    }

    public Category[] getCategories() {
        return mCategories;
    }

    public Exception getException() {
        return mException;
    }
}
