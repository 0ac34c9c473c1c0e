/*
 * Generic ORMLite DAO whose constructors pass straight to BaseDaoImpl. The create override only
 * delegates to the base insert, so every insert of any entity type through this DAO passes through
 * one method.
 */
package mx.jalriro.travelguidebase.data;

import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.DatabaseTableConfig;

import java.sql.SQLException;

public class CustomDao<T, ID> extends BaseDaoImpl<T,ID > {

    /**
     * With only the class given, BaseDaoImpl needs a connection source set and initialize() called
     * before the DAO can run queries.
     */
    public CustomDao(Class<T> dataClass) throws SQLException {
        super(dataClass);
    }

    public CustomDao(ConnectionSource connectionSource, Class<T> dataClass) throws SQLException {
        super(connectionSource, dataClass);
    }

    public CustomDao(ConnectionSource connectionSource, DatabaseTableConfig<T> tableConfig) throws SQLException {
        super(connectionSource, tableConfig);
    }

    @Override
    public int create(T data) throws SQLException {
        return super.create(data);
    }

}
