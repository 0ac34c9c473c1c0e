/*
 * Serves both as a Gson model and as an ORMLite row of table paymentMethodsV2, stored through
 * CustomDao. id and name are stored; pivot comes only from the JSON and is never persisted. The
 * Parcelable part carries all three fields between components, in the fixed order written by
 * writeToParcel.
 */
package mx.jalriro.travelguidebase.models.general;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import mx.jalriro.travelguidebase.data.CustomDao;

/**
 * A payment method accepted by places. The pivot object of the JSON links it to a place and is
 * not stored in this table.
 */
@DatabaseTable(tableName = PaymentMethods.TABLE_PAYMENT_METHODS, daoClass = CustomDao.class)
public class PaymentMethods implements Parcelable {

    /**
     * Table and column names are public constants so the annotations and any query code use the
     * same strings.
     */
    public static final String TABLE_PAYMENT_METHODS = "paymentMethodsV2";
    public static final String FIELD_PAYMENT_METHOD_ID = "id";
    public static final String FIELD_PAYMENT_METHOD_NAME = "name";

    public static final Creator<PaymentMethods> CREATOR = new Creator<PaymentMethods>() {
        @Override
        public PaymentMethods createFromParcel(Parcel in) {
            return new PaymentMethods(in);
        }

        @Override
        public PaymentMethods[] newArray(int size) {
            return new PaymentMethods[size];
        }
    };

    /**
     * id = true makes the server's id the primary key; ORMLite does not generate it.
     */
    @SerializedName(FIELD_PAYMENT_METHOD_ID)
    @DatabaseField(columnName = FIELD_PAYMENT_METHOD_ID, id = true, index = true)
    private long id;

    @SerializedName(FIELD_PAYMENT_METHOD_NAME)
    @DatabaseField(columnName = FIELD_PAYMENT_METHOD_NAME)
    private String name;

    /**
     * There is no DatabaseField here, so ORMLite skips pivot and a row loaded from the table has a
     * null pivot.
     */
    @SerializedName("pivot")
    private Pivot pivot;

    public PaymentMethods() {
        // ORMLite needs a no-arg constructor
    }

    /**
     * Reads in writeToParcel order: id, name, pivot.
     */
    protected PaymentMethods(Parcel in) {
        id = in.readLong();
        name = in.readString();
        // Uses Pivot's class loader to find its CREATOR; a pivot written as null reads back as
        // null.
        pivot = in.readParcelable(Pivot.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(name);
        // The caller's flags are passed on to the nested Pivot.
        dest.writeParcelable(pivot, flags);
    }

    @Override
    public int describeContents() {
        // 0, because no file descriptors are written.
        return 0;
    }
}
