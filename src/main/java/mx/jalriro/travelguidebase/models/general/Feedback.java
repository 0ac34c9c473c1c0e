package mx.jalriro.travelguidebase.models.general;

import com.google.gson.annotations.SerializedName;

/**
 * A user's review. Type "place" rates with like (rating > 0) or dislike; other types with stars.
 */
public class Feedback {

    @SerializedName("name")
    private String name;

    @SerializedName("type")
    private String type;

    @SerializedName("rating")
    private int rating;

    @SerializedName("review")
    private String review;

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public int getRating() {
        return rating;
    }

    public String getReview() {
        return review;
    }
}
