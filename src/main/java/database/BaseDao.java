package database;

import net.sqlcipher.database.SQLiteDatabase;

/**
 * Base of the DAOs over the SQLCipher databases (app.db, sight.sqlite, game.sqlite); holds the
 * database the caller opened.
 */
public class BaseDao {

    // SQLite's default limit on bound variables in one statement
    public static final int MAX_VARIABLES = 999;

    public final SQLiteDatabase database;

    public BaseDao(SQLiteDatabase database) {
        this.database = database;
    }

    // The Kotlin DAOs read the limit as maxVariables
    public final int getMaxVariables() {
        return MAX_VARIABLES;
    }

    // The Kotlin DAOs read the database as db
    public final SQLiteDatabase getDb() {
        return database;
    }

    /**
     * One VALUES group of count placeholders, e.g. "(?,?,?)" for 3.
     */
    public static String placeholders(int count) {
        StringBuilder builder = new StringBuilder("(");
        for (int i = 0; i < count; i++) {
            if (i > 0) {
                builder.append(',');
            }
            builder.append('?');
        }
        return builder.append(')').toString();
    }
}
