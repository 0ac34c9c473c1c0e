package mx.jalriro.travelguidebase.models.about;

import com.google.gson.annotations.SerializedName;

/**
 * Model used to save a contact. It's used to get it from the json object
 *
 */
public class ContactObject {

    /**
     * Filled only by Gson from the "title" and "description" keys, since there are no setters.
     */
    @SerializedName("title")
    private String mTitle;
    @SerializedName("description")
    private String mDescription;

    public String getTitle() {
        return mTitle;
    }

    public String getDescription() {
        return mDescription;
    }
}
