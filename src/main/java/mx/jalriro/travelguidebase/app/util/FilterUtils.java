package mx.jalriro.travelguidebase.app.util;

import java.util.ArrayList;
import java.util.List;

import mx.jalriro.travelguidebase.models.general.Category;
import mx.jalriro.travelguidebase.models.general.Tag;

/**
 * Holds the filter state in static fields, so one copy is shared by the whole process.
 */
public class FilterUtils {

    private static List<Category> categories = new ArrayList<Category>();
    private static List<Tag> tags = new ArrayList<Tag>();

    private static boolean hasFiltered = false;
    private static boolean userHaveSelection = false;


    /**
     * @return the categories
     */
    public static List<Category> getCategories() {
        // Returns the stored list itself, so changes made through it alter the shared filter.
        return categories;
    }

    /**
     * @param categoryList the categories to set
     */
    public static void setCategories(List<Category> categoryList) {
        // Stores the reference passed in, so later changes to that list show up here.
        categories = categoryList;
    }

    /**
     * @return the tags
     */
    public static List<Tag> getTags() {
        return tags;
    }

    /**
     * @param tagList the tags to set
     */
    public static void setTags(List<Tag> tagList) {
        tags = tagList;
    }

    /**
     * @return the hasFiltered
     */
    public static boolean isHasFiltered() {
        return hasFiltered;
    }

    /**
     * @param filtered sets the filter indicator
     */
    public static void setHasFiltered(boolean filtered) {
        hasFiltered = filtered;
    }

    public static boolean isUserHaveSelection() {
        return userHaveSelection;
    }

    public static void setUserHaveSelection(boolean userHaveSelection) {
        FilterUtils.userHaveSelection = userHaveSelection;
    }

    /**
     * Sets all the filter values to their default states.
     */
    public static void clearFilters() {
        // userHaveSelection is left unchanged.
        setCategories(new ArrayList<Category>());
        setTags(new ArrayList<Tag>());
        setHasFiltered(false);
    }
}
