package db;

import database.BaseDao;

import net.sqlcipher.database.SQLiteDatabase;

/** A DAO over the opened master database; StringDefineDao makes one before it reads the defines. */
public final class DatabaseInitializer extends BaseDao {
    public DatabaseInitializer(SQLiteDatabase database) {
        super(database);
    }
}
