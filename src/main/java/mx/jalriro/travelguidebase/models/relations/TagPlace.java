/*
 * Maps one row of tag_place, linking a tag id to a place id through ORMLite with CustomDao as its
 * DAO class. The FIELD_ constants name the columns, so query builders should pass them instead of
 * repeating the strings.
 */
package mx.jalriro.travelguidebase.models.relations;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import mx.jalriro.travelguidebase.data.CustomDao;

@DatabaseTable(daoClass = CustomDao.class, tableName = TagPlace.TABLE_NAME)
public class TagPlace {

    public static final String TABLE_NAME = "tag_place";

    public static final  String FIELD_RELATION_ID = "id";
    public static final String FIELD_TAG_ID = "id_tag";
    public static final String FIELD_PLACE_ID = "id_place";


    @DatabaseField(columnName = FIELD_RELATION_ID, generatedId = true)
    private long id;

    /**
     * Indexed so that the places carrying one tag are found quickly; place-id lookups are not
     * indexed.
     */
    @DatabaseField(columnName = FIELD_TAG_ID, index = true)
    private long tagId;

    @DatabaseField(columnName = FIELD_PLACE_ID)
    private long placeId;

    public TagPlace() {
        // ORMLite needs a no-arg constructor
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getTagId() {
        return tagId;
    }

    public void setTagId(long tagId) {
        this.tagId = tagId;
    }

    public long getPlaceId() {
        return placeId;
    }

    public void setPlaceId(long placeId) {
        this.placeId = placeId;
    }
}
