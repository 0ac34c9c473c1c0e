/*
 * Models one opening-hours slot: a start and end time kept as text and the id of the day it
 * belongs to. Gson fills every field from JSON, and ORMLite persists the id, the times and the day
 * id. The three timestamp fields live only in memory and in parcels. Parcel reading mirrors
 * writeToParcel field by field.
 */
package mx.jalriro.travelguidebase.models.general;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import mx.jalriro.travelguidebase.data.CustomDao;

@DatabaseTable(daoClass = CustomDao.class, tableName = Schedule.TABLE_SCHEDULE)
public class Schedule implements Parcelable {

    public static final String TABLE_SCHEDULE = "scheduleV2";

    public static final String FIELD_SCHEDULE_ID = "id";
    public static final String FIELD_SCHEDULE_START_TIME = "start_time";
    public static final String FIELD_SCHEDULE_END_TIME = "end_time";
    public static final String FIELD_SCHEDULE_DAY_WORK_ID = "day_work_id";

    @SerializedName("id")
    @DatabaseField(columnName = Schedule.FIELD_SCHEDULE_ID, id = true, index = true)
    private long id;

    /**
     * Times are kept as the raw strings received; nothing here parses or checks them, so callers
     * handle their format themselves.
     */
    @SerializedName("start_time")
    @DatabaseField(columnName = Schedule.FIELD_SCHEDULE_START_TIME)
    private String startTime;

    @SerializedName("end_time")
    @DatabaseField(columnName = Schedule.FIELD_SCHEDULE_END_TIME)
    private String endTime;

    /**
     * The day id is an int, unlike the long ids elsewhere, so it is written with writeInt and read
     * with readInt.
     */
    @SerializedName("day_work_id")
    @DatabaseField(columnName = Schedule.FIELD_SCHEDULE_DAY_WORK_ID)
    private int dayWorkId;

    /**
     * Not a DatabaseField, so this and the next two timestamps are null when a schedule is
     * reloaded from the table.
     */
    @SerializedName("created_at")
    private String createdAt;

    @SerializedName("updated_at")
    private String updatedAt;

    @SerializedName("deleted_at")
    private String deletedAt;

    public Schedule() {

    }

    /**
     * Reads seven values in a fixed order; a mismatch with writeToParcel would misplace every
     * field after it.
     */
    protected Schedule(Parcel in) {
        id = in.readLong();
        startTime = in.readString();
        endTime = in.readString();
        dayWorkId = in.readInt();
        createdAt = in.readString();
        updatedAt = in.readString();
        deletedAt = in.readString();
    }

    public static final Creator<Schedule> CREATOR = new Creator<Schedule>() {
        @Override
        public Schedule createFromParcel(Parcel in) {
            return new Schedule(in);
        }

        @Override
        public Schedule[] newArray(int size) {
            return new Schedule[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeLong(id);
        parcel.writeString(startTime);
        parcel.writeString(endTime);
        parcel.writeInt(dayWorkId);
        parcel.writeString(createdAt);
        parcel.writeString(updatedAt);
        parcel.writeString(deletedAt);
    }

    public long getId() {
        return id;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public int getDayWorkId() {
        return dayWorkId;
    }

    @Override
    public String toString() {
        return "Schedule{" + "id=" + id + ", startTime='" + startTime + '\'' + ", endTime='" + endTime + '\''
                + ", dayWorkId='" + dayWorkId + '\'' + ", createdAt='" + createdAt + '\'' + ", updatedAt='" + updatedAt
                + '\'' + ", deletedAt='" + deletedAt + '\'' + '}';
    }
}
