package mx.jalriro.travelguidebase.models.general;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import mx.jalriro.travelguidebase.data.CustomDao;

/**
 * Links a place to a payment method, keyed by the place.
 */
@DatabaseTable(daoClass = CustomDao.class, tableName = Pivot.TABLE_PIVOT)
public class Pivot implements Parcelable {
    public static final String TABLE_PIVOT = "pivotV2";
    public static final String FIELD_PIVOT_PLACE_ID = "place_id";
    public static final String FIELD_PIVOT_PAY_METHOD_ID = "payment_method_id";

    public static final Parcelable.Creator<Pivot> CREATOR = new Parcelable.Creator<Pivot>() {
        @Override
        public Pivot createFromParcel(Parcel in) {
            return new Pivot(in);
        }

        @Override
        public Pivot[] newArray(int size) {
            return new Pivot[size];
        }
    };

    /**
     * place_id is indexed but no key, so a place may have a row for each of its payment methods.
     */
    @SerializedName("place_id")
    @DatabaseField(columnName = FIELD_PIVOT_PLACE_ID, index = true)
    private long placeId;

    @SerializedName("payment_method_id")
    @DatabaseField(columnName = FIELD_PIVOT_PAY_METHOD_ID)
    private long paymentMethodId;

    /**
     * For ORMLite, which builds the rows it reads with it.
     */
    Pivot() {
    }

    /**
     * Reads must match writeToParcel order: placeId, then paymentMethodId.
     */
    protected Pivot(Parcel in) {
        placeId = in.readLong();
        paymentMethodId = in.readLong();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(placeId);
        dest.writeLong(paymentMethodId);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        return "Pivot{" +
                "placeId=" + placeId +
                ", paymentMethodId=" + paymentMethodId +
                '}';
    }
}
