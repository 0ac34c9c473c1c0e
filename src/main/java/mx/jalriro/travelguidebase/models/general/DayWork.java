/*
 * Working-day entry for a place, decoded by Gson and stored by ORMLite in the dayWorkV2 table
 * through CustomDao. Only the id, day id, place id and working-day flag are database columns. The
 * timestamps and the nested schedules come from JSON and travel through parcels but are not
 * persisted by this mapping. The Parcel constructor and writeToParcel share one field order.
 */
package mx.jalriro.travelguidebase.models.general;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Arrays;

import mx.jalriro.travelguidebase.data.CustomDao;

@DatabaseTable(tableName = DayWork.TABLE_DAY_WORK, daoClass = CustomDao.class)
public class DayWork implements Parcelable {

    public static final String TABLE_DAY_WORK = "dayWorkV2";
    public static final String FIELD_DAY_WORK_DAY_ID = "day_id";
    public static final String FIELD_DAY_WORK_PLACE_ID = "place_id";
    public static final String FIELD_DAY_WORK_ID = "id";
    public static final String FIELD_DAY_WORK_WORKING_DAY = "working_day";

    public DayWork() {
    }

    /**
     * Reads id, day id, the two timestamps, place id, flag, deleted-at and schedules in the order
     * writeToParcel writes them.
     */
    protected DayWork(Parcel in) {
        id = in.readLong();
        dayId = in.readInt();
        createdAt = in.readString();
        updatedAt = in.readString();
        placeId = in.readLong();
        // The boolean travels as one byte, 1 for true and 0 for false; any nonzero byte reads back
        // as true.
        working_day = in.readByte() != 0;
        deletedAt = in.readString();
        // createTypedArray pairs with writeTypedArray, which stores no class names, so
        // Schedule.CREATOR must build every element; a null array, written as length -1, reads
        // back as null.
        schedules = in.createTypedArray(Schedule.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeInt(dayId);
        dest.writeString(createdAt);
        dest.writeString(updatedAt);
        dest.writeLong(placeId);
        dest.writeByte((byte) (working_day ? 1 : 0));
        dest.writeString(deletedAt);
        dest.writeTypedArray(schedules, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<DayWork> CREATOR = new Creator<DayWork>() {
        @Override
        public DayWork createFromParcel(Parcel in) {
            return new DayWork(in);
        }

        @Override
        public DayWork[] newArray(int size) {
            return new DayWork[size];
        }
    };

    /**
     * Primary key, also indexed; ORMLite identifies rows by it.
     */
    @SerializedName(FIELD_DAY_WORK_ID)
    @DatabaseField(columnName = FIELD_DAY_WORK_ID, index = true, id = true)
    private long id;

    @SerializedName(FIELD_DAY_WORK_DAY_ID)
    @DatabaseField(columnName = FIELD_DAY_WORK_DAY_ID)
    private int dayId;

    /**
     * Timestamps are kept as the raw JSON strings, without parsing.
     */
    @SerializedName("created_at")
    private String createdAt;

    @SerializedName("updated_at")
    private String updatedAt;

    @SerializedName(FIELD_DAY_WORK_PLACE_ID)
    @DatabaseField(columnName = FIELD_DAY_WORK_PLACE_ID)
    private long placeId;

    /**
     * The field name keeps its underscore; Gson and ORMLite match on the annotation names, not on
     * the field name.
     */
    @SerializedName(FIELD_DAY_WORK_WORKING_DAY)
    @DatabaseField(columnName = FIELD_DAY_WORK_WORKING_DAY)
    private boolean working_day;

    @SerializedName("deleted_at")
    private String deletedAt;

    @SerializedName("schedules")
    private Schedule[] schedules;

    public long getId() {
        return id;
    }

    public int getDayId() {
        return dayId;
    }

    public boolean isWorkingDay() {
        return working_day;
    }

    public Schedule[] getSchedules() {
        return schedules;
    }

    public void setSchedules(Schedule[] schedules) {
        this.schedules = schedules;
    }

    @Override
    public String toString() {
        return "DayWork{" +
                "id=" + id +
                ", dayId=" + dayId +
                ", createdAt='" + createdAt + '\'' +
                ", updatedAt='" + updatedAt + '\'' +
                ", placeId=" + placeId +
                ", workingDay=" + working_day +
                ", deletedAt='" + deletedAt + '\'' +
                ", schedules=" + Arrays.toString(schedules) +
                '}';
    }
}
