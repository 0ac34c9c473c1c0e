/*
 * Maps one row of the day_work_schedules join table through ORMLite, linking a day-work id to a
 * schedule id, with CustomDao as the DAO class built for it. Both ids are plain long columns, so
 * reads by day-work id use the index while reads by schedule id do not.
 */
package mx.jalriro.travelguidebase.models.relations;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import mx.jalriro.travelguidebase.data.CustomDao;

@DatabaseTable(daoClass = CustomDao.class, tableName = DayWorkSchedule.TABLE_NAME)
public class DayWorkSchedule {

    public static final String TABLE_NAME = "day_work_schedules";

    public static final  String FIELD_RELATION_ID = "id";
    public static final String FIELD_DAY_WORK_ID = "id_day_work";
    public static final String FIELD_SCHEDULE_ID = "id_schedule";


    /**
     * Left at zero before create; generatedId makes the database assign the key, and ORMLite
     * writes it back into this field.
     */
    @DatabaseField(columnName = FIELD_RELATION_ID, generatedId = true)
    private long id;

    @DatabaseField(columnName = FIELD_DAY_WORK_ID, index = true)
    private long dayWorkId;

    @DatabaseField(columnName = FIELD_SCHEDULE_ID)
    private long scheduleId;

    public DayWorkSchedule() {
        // ORMLite needs a no-arg constructor
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getDayWorkId() {
        return dayWorkId;
    }

    public void setDayWorkId(long dayWorkId) {
        this.dayWorkId = dayWorkId;
    }

    public long getScheduleId() {
        return scheduleId;
    }

    public void setScheduleId(long scheduleId) {
        this.scheduleId = scheduleId;
    }
}
