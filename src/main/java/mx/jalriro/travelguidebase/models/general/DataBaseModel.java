/*
 * Bundle of reference data that Gson decodes from one JSON payload. It holds arrays of day works,
 * schedules, payment methods, currencies, prices, additional resources, categories, tags and
 * places, plus single use-terms, privacy-policy and contact objects. writeToParcel and the Parcel
 * constructor must handle the fields in the same fixed order, which differs from the declaration
 * order. The constructor rebuilds each typed array from the untyped Parcelable array that the
 * parcel returns. Equality and hashing depend on the id alone.
 */
package mx.jalriro.travelguidebase.models.general;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DataBaseModel implements Parcelable {

    public static final String TABLE_DATA = "datamodel";
    public static final String FIELD_MODEL_ID = "id";
    public static final String FIELD_MODEL_DAY_WORK = "day_works";
    public static final String FIELD_MODEL_SCHEDULES = "schedules";
    public static final String FIELD_MODEL_PAYMENT_METHODS = "payment_methods";
    public static final String FIELD_MODEL_LANGUAGES = "languages";
    public static final String FIELD_MODEL_CURRENCIES = "currencies";
    public static final String FIELD_MODEL_ADDITIONAL_RESOURCE = "additional_resource_type";
    public static final String FIELD_MODEL_CATEGORIES = "categories";
    public static final String FIELD_MODEL_TAGS = "tags";
    public static final String FIELD_MODEL_PLACES = "places";
    public static final String FIELD_MODEL_TERMS = "use_terms";
    public static final String FIELD_MODEL_PRIVACY = "privacy_policy";
    public static final String FIELD_MODEL_CONTACT = "contact_information";
    public static final String FIELD_MODEL_PRICES = "prices";

    /**
     * Identifier of the payload; it alone decides equals and hashCode.
     */
    @SerializedName(FIELD_MODEL_ID)
    private long mId;

    @SerializedName(FIELD_MODEL_DAY_WORK)
    private DayWork[] dayWorks;

    @SerializedName(FIELD_MODEL_SCHEDULES)
    private Schedule[] schedules;

    @SerializedName(FIELD_MODEL_PAYMENT_METHODS)
    private PaymentMethods[] paymentMethods;

    @SerializedName(FIELD_MODEL_CURRENCIES)
    private Currency[] currencies;

    @SerializedName(FIELD_MODEL_ADDITIONAL_RESOURCE)
    private AdditionalResource[] additionalResources;

    @SerializedName(FIELD_MODEL_CATEGORIES)
    private Category[] categories;

    @SerializedName(FIELD_MODEL_TAGS)
    private Tag[] tags;

    @SerializedName(FIELD_MODEL_PLACES)
    private Place[] places;

    /**
     * Single object, not an array; together with privacy and contact it is parcelled with
     * writeParcelable after all the arrays.
     */
    @SerializedName(FIELD_MODEL_TERMS)
    private UseTerms terminos;

    @SerializedName(FIELD_MODEL_PRIVACY)
    private PrivacyPolicy privacy;

    @SerializedName(FIELD_MODEL_CONTACT)
    private ContactInformation contact;

    @SerializedName(FIELD_MODEL_PRICES)
    private Price[] prices;

    /**
     * Arguments come in a different order from the fields: categories precede additionalResources,
     * and currencies and prices come after contact. Each parameter has its own type, so a
     * misordered call fails to compile rather than mixing fields. Arrays are stored as given,
     * without copying, so later changes made by the caller show up here.
     */
    public DataBaseModel(long mId, DayWork[] dayWorks, Schedule[] schedules, Category[] categories, AdditionalResource[] additionalResources, PaymentMethods[] paymentMethods, Tag[] tags, Place[] places, UseTerms terminos, PrivacyPolicy privacy, ContactInformation contact, Currency[] currencies, Price[] prices) {
        this.mId = mId;
        this.dayWorks = dayWorks;
        this.schedules = schedules;
        this.paymentMethods = paymentMethods;
        this.currencies = currencies;
        this.additionalResources = additionalResources;
        this.categories = categories;
        this.tags = tags;
        this.places = places;
        this.prices = prices;
        this.terminos = terminos;
        this.privacy = privacy;
        this.contact = contact;
    }


    /**
     * Reads fields in exactly the order writeToParcel writes them: id, day works, schedules,
     * payment methods, currencies, prices, additional resources, categories, tags, places, then
     * the three single objects. Changing one side without the other shifts every later read onto
     * the wrong data.
     */
    public DataBaseModel(Parcel in) {
        mId = in.readLong();

        // readParcelableArray returns a plain Parcelable[], which cannot be cast to DayWork[], so
        // the loop casts each element and copies it into a new DayWork[] of the same length. The
        // class loader of DayWork[] is the one that loaded DayWork, and it resolves the class name
        // stored with each element.
        Parcelable[] dayWorksNoTyped = in.readParcelableArray(DayWork[].class.getClassLoader());
        // A null array written by writeParcelableArray comes back as null here, and the field is
        // left null instead of set to an empty array; an empty array becomes a zero-length typed
        // array.
        if (dayWorksNoTyped != null) {
            List<Parcelable> dayWorksParcle = Arrays.asList(dayWorksNoTyped);
            List<DayWork> dayWorkList = new ArrayList<>();
            for (Parcelable parcelable : dayWorksParcle) {
                // Throws ClassCastException if the parcel holds an element of another type at this
                // position, as it would if read and write orders diverged.
                dayWorkList.add((DayWork) parcelable);
            }
            dayWorks = new DayWork[dayWorkList.size()];
            dayWorkList.toArray(dayWorks);
        }

        // Same copy-into-typed-array pattern as above, repeated for each array field; only the
        // element type and the target field change.
        Parcelable[] schedulesNoType = in.readParcelableArray(Schedule[].class.getClassLoader());
        if (schedulesNoType != null) {
            List<Parcelable> schedulesParcle = Arrays.asList(schedulesNoType);
            List<Schedule> schedulesList = new ArrayList<>();
            for (Parcelable parcelable : schedulesParcle) {
                schedulesList.add((Schedule) parcelable);
            }
            schedules = new Schedule[schedulesList.size()];
            schedulesList.toArray(schedules);
        }

        Parcelable[] paymentMethodsNoTyped = in.readParcelableArray(PaymentMethods[].class.getClassLoader());
        if (paymentMethodsNoTyped != null) {
            List<Parcelable> paymentMethodsParcle = Arrays.asList(paymentMethodsNoTyped);
            List<PaymentMethods> paymentMethodsList = new ArrayList<>();
            for (Parcelable parcelable : paymentMethodsParcle) {
                paymentMethodsList.add((PaymentMethods) parcelable);
            }
            paymentMethods = new PaymentMethods[paymentMethodsList.size()];
            paymentMethodsList.toArray(paymentMethods);
        }

        Parcelable[] currenciesNoType = in.readParcelableArray(Currency[].class.getClassLoader());
        if (currenciesNoType != null) {
            List<Parcelable> currenciesParcle = Arrays.asList(currenciesNoType);
            List<Currency> currenciesList = new ArrayList<>();
            for (Parcelable parcelable : currenciesParcle) {
                currenciesList.add((Currency) parcelable);
            }
            currencies = new Currency[currenciesList.size()];
            currenciesList.toArray(currencies);
        }

        // Prices are read fifth, right after currencies, matching the write order rather than
        // their last place among the declared fields.
        Parcelable[] pricesNoTyped = in.readParcelableArray(Price[].class.getClassLoader());
        if (pricesNoTyped != null) {
            List<Parcelable> priceParcle = Arrays.asList(pricesNoTyped);
            List<Price> priceList = new ArrayList<>();
            for (Parcelable parcelable : priceParcle) {
                priceList.add((Price) parcelable);
            }
            prices = new Price[priceList.size()];
            priceList.toArray(prices);
        }

        Parcelable[] additionalResourcesNoTyped = in.readParcelableArray(AdditionalResource[].class.getClassLoader());
        if (additionalResourcesNoTyped != null) {
            List<Parcelable> additionalResourcesParcle = Arrays.asList(additionalResourcesNoTyped);
            List<AdditionalResource> additionalResourceList = new ArrayList<>();
            for (Parcelable parcelable : additionalResourcesParcle) {
                additionalResourceList.add((AdditionalResource) parcelable);
            }
            additionalResources = new AdditionalResource[additionalResourceList.size()];
            additionalResourceList.toArray(additionalResources);
        }

        Parcelable[] categoriesNoTyped = in.readParcelableArray(Category[].class.getClassLoader());
        if (categoriesNoTyped != null) {
            List<Parcelable> categoriesParcle = Arrays.asList(categoriesNoTyped);
            List<Category> categoryList = new ArrayList<>();
            for (Parcelable parcelable : categoriesParcle) {
                categoryList.add((Category) parcelable);
            }
            categories = new Category[categoryList.size()];
            categoryList.toArray(categories);
        }

        Parcelable[] tagsNoTyped = in.readParcelableArray(Tag[].class.getClassLoader());
        if (tagsNoTyped != null) {
            List<Parcelable> tagsParcle = Arrays.asList(tagsNoTyped);
            List<Tag> tagsList = new ArrayList<>();
            for (Parcelable parcelable : tagsParcle) {
                tagsList.add((Tag) parcelable);
            }
            tags = new Tag[tagsList.size()];
            tagsList.toArray(tags);
        }

        Parcelable[] placesNoTyped = in.readParcelableArray(Place[].class.getClassLoader());
        if (placesNoTyped != null) {
            List<Parcelable> placesParcle = Arrays.asList(placesNoTyped);
            List<Place> placeList = new ArrayList<>();
            for (Parcelable parcelable : placesParcle) {
                placeList.add((Place) parcelable);
            }
            places = new Place[placeList.size()];
            placeList.toArray(places);
        }

        // readParcelable reads the class name stored by writeParcelable, resolves it with the
        // loader of InformationGeneric and assigns the result to the field's own type. A null
        // written on the other side yields null.
        terminos = in.readParcelable(InformationGeneric.class.getClassLoader());
        privacy = in.readParcelable(InformationGeneric.class.getClassLoader());
        contact = in.readParcelable(InformationGeneric.class.getClassLoader());
    }

    /**
     * Parcel factory the framework uses to rebuild instances and arrays of them.
     */
    public static Creator<DataBaseModel> CREATOR = new Creator<DataBaseModel>() {
        @Override
        public DataBaseModel createFromParcel(Parcel in) {
            return new DataBaseModel(in);
        }

        @Override
        public DataBaseModel[] newArray(int size) {
            return new DataBaseModel[size];
        }
    };

    public long getId() {
        return mId;
    }

    /**
     * Second accessor for the same id that getId returns.
     */
    public long getmId() {
        return mId;
    }

    public void setmId(long mId) {
        this.mId = mId;
    }

    public DayWork[] getDayWorks() {
        return dayWorks;
    }

    public void setDayWorks(DayWork[] dayWorks) {
        this.dayWorks = dayWorks;
    }

    public PaymentMethods[] getPaymentMethods() {
        return paymentMethods;
    }

    public void setPaymentMethods(PaymentMethods[] paymentMethods) {
        this.paymentMethods = paymentMethods;
    }

    public AdditionalResource[] getAdditionalResources() {
        return additionalResources;
    }

    public void setAdditionalResources(AdditionalResource[] additionalResources) {
        this.additionalResources = additionalResources;
    }

    public Category[] getCategories() {
        return categories;
    }

    public void setCategories(Category[] categories) {
        this.categories = categories;
    }

    public Tag[] getTags() {
        return tags;
    }

    public void setTags(Tag[] tags) {
        this.tags = tags;
    }

    public Place[] getPlaces() {
        return places;
    }

    public void setPlaces(Place[] places) {
        this.places = places;
    }

    public UseTerms getTerminos() {
        return terminos;
    }

    public void setTerminos(UseTerms terminos) {
        this.terminos = terminos;
    }

    public PrivacyPolicy getPrivacy() {
        return privacy;
    }

    public void setPrivacy(PrivacyPolicy privacy) {
        this.privacy = privacy;
    }

    public ContactInformation getContact() {
        return contact;
    }

    public void setContact(ContactInformation contact) {
        this.contact = contact;
    }

    public Currency[] getCurrencies() {
        return currencies;
    }

    public void setCurrencies(Currency[] currencies) {
        this.currencies = currencies;
    }

    public Price[] getPrices() {
        return prices;
    }

    public void setPrices(Price[] prices) {
        this.prices = prices;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order is the contract the Parcel constructor reads back, so keep both lists
        // in step when adding or moving a field. Arrays may be null; writeParcelableArray then
        // records a null marker instead of a length.
        dest.writeLong(mId);
        // writeParcelableArray stores each element's class name before its data, which is why the
        // reader needs a class loader, and it passes flags on to each element's writeToParcel.
        dest.writeParcelableArray(dayWorks, flags);
        dest.writeParcelableArray(schedules, flags);
        dest.writeParcelableArray(paymentMethods, flags);
        dest.writeParcelableArray(currencies, flags);
        dest.writeParcelableArray(prices, flags);
        dest.writeParcelableArray(additionalResources, flags);
        dest.writeParcelableArray(categories, flags);
        dest.writeParcelableArray(tags, flags);
        dest.writeParcelableArray(places, flags);
        dest.writeParcelable(terminos, flags);
        dest.writeParcelable(privacy, flags);
        dest.writeParcelable(contact, flags);
    }

    @Override
    public String toString() {
        return "";
    }

    /**
     * Two models are equal when their ids match, whatever their arrays hold; for example, two
     * payloads with id 5 but different places compare equal. Null and objects of other types give
     * false.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (obj instanceof DataBaseModel) {
            return mId == (((DataBaseModel) obj).getId());
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Matches equals because it hashes only mId; Long.hashCode folds the high and low 32 bits
        // together, so an mId of 5 hashes to 5.
        return Long.valueOf(mId).hashCode();
    }
}
