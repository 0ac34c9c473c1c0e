/*
 * Maps one row of the place_day_works join table, tying a place id to a day-work id through
 * ORMLite with CustomDao as its DAO class. Neither id is declared foreign, so the database does
 * not check that the referenced rows exist, and no unique constraint stops the same pair from
 * being stored twice.
 */
package mx.jalriro.travelguidebase.models.relations;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import mx.jalriro.travelguidebase.data.CustomDao;

@DatabaseTable(daoClass = CustomDao.class, tableName = PlaceDayWork.TABLE_NAME)
public class PlaceDayWork {

    public static final String TABLE_NAME = "place_day_works";

    public static final  String FIELD_RELATION_ID = "id";
    public static final String FIELD_DAY_WORK_ID = "id_day_work";
    public static final String FIELD_PLACE_ID = "id_place";


    @DatabaseField(columnName = FIELD_RELATION_ID, generatedId = true)
    private long id;

    /**
     * Indexed, so finding the places for one day-work id avoids a full scan.
     */
    @DatabaseField(columnName = FIELD_DAY_WORK_ID, index = true)
    private long dayWorkId;

    @DatabaseField(columnName = FIELD_PLACE_ID)
    private long placeId;

    public PlaceDayWork() {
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

    public long getPlaceId() {
        return placeId;
    }

    public void setPlaceId(long placeId) {
        this.placeId = placeId;
    }
}
