/*
 * Currency row mapped three ways: ORMLite stores it in the currency table through CustomDao, Gson
 * fills it from JSON keys that reuse the same column-name constants, and Parcelable lets it travel
 * in an Android Parcel. The parcel holds the id and then the name, and the Parcel constructor must
 * read them in that order.
 */
package mx.jalriro.travelguidebase.models.general;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import mx.jalriro.travelguidebase.data.CustomDao;

@DatabaseTable(tableName = Currency.TABLE_CURRENCY, daoClass = CustomDao.class)
public class Currency implements Parcelable {

    public static final String TABLE_CURRENCY = "currency";
    public static final String FIELD_CURRENCY_ID = "id";
    public static final String FIELD_CURRENCY_NAME = "name";

    /**
     * No-argument constructor for ORMLite, which uses it to build the rows it reads.
     */
    public Currency() {
    }

    protected Currency(Parcel in) {
        currencyId = in.readLong();
        name = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(currencyId);
        dest.writeString(name);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Currency> CREATOR = new Creator<Currency>() {
        @Override
        public Currency createFromParcel(Parcel in) {
            return new Currency(in);
        }

        @Override
        public Currency[] newArray(int size) {
            return new Currency[size];
        }
    };

    /**
     * Primary key of the table, also indexed; ORMLite identifies rows by this value.
     */
    @SerializedName(FIELD_CURRENCY_ID)
    @DatabaseField(columnName = FIELD_CURRENCY_ID, index = true, id = true)
    private long currencyId;

    @SerializedName(FIELD_CURRENCY_NAME)
    @DatabaseField(columnName = FIELD_CURRENCY_NAME)
    private String name;

    public long getCurrencyId() {
        return currencyId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return "Currency{" +
                "currencyId=" + currencyId +
                ", name='" + name + '\'' +
                '}';
    }
}
