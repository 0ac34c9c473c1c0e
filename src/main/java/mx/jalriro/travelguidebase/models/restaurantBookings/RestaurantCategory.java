package mx.jalriro.travelguidebase.models.restaurantBookings;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A cuisine category of the restaurant search form. The selected flag is set by its checkbox.
 */
public class RestaurantCategory implements Serializable {

    @SerializedName("id")
    private long id;

    @SerializedName("name")
    private String name;

    @SerializedName("selected")
    private boolean selected;

    public RestaurantCategory() {
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
