package mx.jalriro.travelguidebase.app.interfaces;

import mx.jalriro.travelguidebase.models.general.Category;

/**
 * Keeps the categories filter chosen on the map.
 */
public interface FilteredPlaces {

    Category[] getFilteredCategories();

    void setFilteredCategories(Category[] categories);

    boolean getHasFiltered();

    void setHasFiltered(boolean hasFiltered);
}
