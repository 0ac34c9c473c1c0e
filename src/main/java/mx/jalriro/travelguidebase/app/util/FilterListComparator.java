package mx.jalriro.travelguidebase.app.util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;

import mx.jalriro.travelguidebase.models.general.Category;
import mx.jalriro.travelguidebase.models.general.Tag;

public class FilterListComparator {

    /**
     * Orders categories by ascending id.
     */
    public static class CategoryComparator implements Comparator<Category>{ // To sort arraylists
        @Override
        public int compare(Category one, Category two) {
            return ((int)(one.getId() - two.getId()));
        }
    }

    /**
     * Returns true when both lists are null or empty, and false when only one is or when the sizes
     * differ. Otherwise it compares the sorted lists element by element with Category.equals.
     */
    @SuppressWarnings("BooleanMethodIsAlwaysInverted")
    public static boolean areFilterListsEqual(ArrayList<Category> oneList, ArrayList<Category> twoList) {
        if (isArrayListEmpty(oneList) && isArrayListEmpty(twoList)) {
            return true;

        } else if (isArrayListEmpty(oneList) || isArrayListEmpty(twoList)) {
            return false;

        } else {

            if (oneList.size() != twoList.size()) return false;

            else {
                // We first sort the categories to compare using a Comparator, then we compare through
                // ArrayList.equals()
                CategoryComparator categoryComparator = new CategoryComparator();

                // Both caller lists are sorted in place, so their order is changed after the call.
                Collections.sort(oneList, categoryComparator);

                Collections.sort(twoList, categoryComparator);

                return (oneList.equals(twoList));
            }
        }
    }

    /**
     * Orders tags by ascending id.
     */
    public static class SubcategoryComparator implements Comparator<Tag>{ // To sort arrays
        @Override
        public int compare(Tag one, Tag two) {
            return ((int)(one.getId() - two.getId()));
        }
    }

    @SuppressWarnings("BooleanMethodIsAlwaysInverted")
    public static boolean areSubcategoriesListEqual(Tag[] oneList, Tag[] twoList) {
        if (isArrayEmpty(oneList) && isArrayEmpty(twoList)) {
            return true;

        } else if (isArrayEmpty(oneList) || isArrayEmpty(twoList)) {
            return false;

        } else {

            if (oneList.length != twoList.length) return false;

            else {
                // We first sort the tags to compare using a Comparator, then we compare through
                // Arrays.equals()
                SubcategoryComparator subcategoryComparator = new SubcategoryComparator();

                // Both caller arrays are sorted in place. Equality then uses Tag.equals position
                // by position.
                Arrays.sort(oneList, subcategoryComparator);

                Arrays.sort(twoList, subcategoryComparator);

                return (Arrays.equals(oneList, twoList));
            }
        }
    }

    /**
     * Null counts as empty.
     */
    public static boolean isArrayEmpty(Object[] arrayToCheck) {
        return (arrayToCheck == null || arrayToCheck.length == 0);
    }

    /**
     * Null counts as empty.
     */
    public static boolean isArrayListEmpty(ArrayList arrayListToCheck) {
        return (arrayListToCheck == null || arrayListToCheck.isEmpty());
    }


}
