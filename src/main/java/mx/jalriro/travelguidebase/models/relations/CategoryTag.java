/*
 * An ORMLite join table category_tag, stored through CustomDao. Each row pairs one category id
 * with one tag id under its own generated key. The category column is indexed, so looking up a
 * category's tags does not scan the table.
 */
package mx.jalriro.travelguidebase.models.relations;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import mx.jalriro.travelguidebase.data.CustomDao;

/**
 * Join table pairing categories with their tags, one pair per row.
 */
@DatabaseTable(daoClass = CustomDao.class, tableName = CategoryTag.TABLE_NAME)
public class CategoryTag {

    /**
     * Table and column names are public so query code can build conditions with the same strings.
     */
    public static final String TABLE_NAME = "category_tag";

    public static final String FIELD_RELATION_ID = "id";
    public static final String FIELD_CATEGORY_ID = "id_category";
    public static final String FIELD_TAG_ID = "id_tag";

    /**
     * The database assigns this key on insert, so the pair itself is not the key.
     */
    @DatabaseField(columnName = FIELD_RELATION_ID, generatedId = true)
    private long id;

    /**
     * Indexed because rows are looked up by category.
     */
    @DatabaseField(columnName = FIELD_CATEGORY_ID, index = true)
    private long categoryId;

    @DatabaseField(columnName = FIELD_TAG_ID)
    private long tagId;

    /**
     * ORMLite creates rows by reflection and needs this constructor.
     */
    public CategoryTag() {
        // ORMLite needs a no-arg constructor
    }
}
