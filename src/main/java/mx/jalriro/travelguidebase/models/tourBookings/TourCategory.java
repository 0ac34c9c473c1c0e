package mx.jalriro.travelguidebase.models.tourBookings;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A tour category of the search form. The selected flag travels with the search.
 */
public class TourCategory implements Serializable {

    @SerializedName("id")
    private long id;
    @SerializedName("name")
    private String name;
    @SerializedName("selected")
    private boolean selected;

    public TourCategory() {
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
