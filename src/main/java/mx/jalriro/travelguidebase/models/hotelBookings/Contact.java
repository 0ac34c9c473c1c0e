package mx.jalriro.travelguidebase.models.hotelBookings;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Contact person of a booked room (also of a restaurant or tour booking).
 */
public class Contact implements Serializable {

    @SerializedName("first_name")
    private String firstName = "";
    @SerializedName("last_name")
    private String lastName = "";
    @SerializedName("email")
    private String email = "";
    @SerializedName("phone")
    private String phone = "";
    @SerializedName("special_request")
    private String specialRequest = "";
    /**
     * True when the contact repeats the first one. Form state only, so it is not sent.
     */
    private transient boolean copied = false;

    public Contact() {
    }

    /**
     * Copies the contact data of other; the copy is marked as copied.
     */
    public Contact(Contact other) {
        this.firstName = other.getFirstName();
        this.lastName = other.getLastName();
        this.email = other.getEmail();
        this.phone = other.getPhone();
        this.specialRequest = other.getSpecialRequest();
        this.copied = true;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getSpecialRequest() {
        return specialRequest;
    }

    public void setSpecialRequest(String specialRequest) {
        this.specialRequest = specialRequest;
    }

    public boolean isCopied() {
        return copied;
    }

    public void setCopied(boolean copied) {
        this.copied = copied;
    }
}
