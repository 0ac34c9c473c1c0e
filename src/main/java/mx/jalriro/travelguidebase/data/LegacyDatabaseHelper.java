/*
 * Opens a second SQLite file with the fixed name travelGuide.db, where the only table it creates
 * is the favorites table. It gives out a cached DAO for FavoriteLegacy records. Unlike
 * DatabaseHelper, its upgrade path only re-runs creation and drops nothing, so existing rows are
 * kept.
 */
package mx.jalriro.travelguidebase.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

import mx.jalriro.travelguidebase.models.general.Favorite;
import mx.jalriro.travelguidebase.models.general.FavoriteLegacy;
import mx.jalriro.travelguidebase.models.general.Place;

public class LegacyDatabaseHelper extends OrmLiteSqliteOpenHelper {
    private static final String DATABASE_NAME =  "travelGuide.db";
    private static final int DATABASE_VERSION = 3;
    private static DatabaseHelper sDatabaseHelper = null;

    private Dao<FavoriteLegacy, Long> mFavoriteDao = null;
    private RuntimeExceptionDao<Place, ?> runtimeExceptionDaoPlace;
    private RuntimeExceptionDao<FavoriteLegacy, ?> runtimeExceptionDaoFavorite;


    /**
     * getWritableDatabase opens or creates the file here, so onCreate or onUpgrade finishes before
     * the constructor returns.
     */
    public LegacyDatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        getWritableDatabase();
    }

    @Override
    public void onCreate(SQLiteDatabase db, ConnectionSource connectionSource) {
        try {
            // only the favorites table is kept in the legacy database
            TableUtils.createTableIfNotExists(connectionSource, Favorite.class);
        } catch (SQLException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Can be called at any time after construction to make sure the favorites table exists. A
     * table that is already there is left as it is, and a SQLException is rethrown unchecked.
     */
    public void createFavoriteTableIfNotExists(){
        ConnectionSource connectionSource = getConnectionSource();
        try {
            TableUtils.createTableIfNotExists(connectionSource, Favorite.class);
        } catch (SQLException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Any version bump only re-runs onCreate. Its IfNotExists call leaves an existing favorites
     * table and its rows in place.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, ConnectionSource connectionSource,
                          final int oldVersion, final int newVersion) {
        onCreate(db, connectionSource);
    }

    /**
     * Returns the Database Access Object (DAO) for the FavoriteLegacy class. It will
     * create it or just give the cached value.
     */
    public Dao<FavoriteLegacy, Long> getFavoriteDao() throws SQLException {
        if (mFavoriteDao == null) {
            mFavoriteDao = getDao(FavoriteLegacy.class);
        }
        // Fetched on every call, even when mFavoriteDao is already cached.
        this.runtimeExceptionDaoFavorite = getRuntimeExceptionDao(FavoriteLegacy.class);
        return mFavoriteDao;
    }

    /**
     * Close the database connections and clear any cached DAOs.
     */
    @Override
    public void close() {
        // Clears the cached DAO so the next getFavoriteDao call builds a new one instead of
        // reusing one tied to the closed connection.
        mFavoriteDao = null;
        super.close();
    }

    public static DatabaseHelper getInstance(Context context) {
        if (sDatabaseHelper == null) {
            sDatabaseHelper = new DatabaseHelper(context.getApplicationContext());
        }
        return sDatabaseHelper;
    }

    public static DatabaseHelper getInstance() {
        return sDatabaseHelper;
    }
}
