/*
 * A reusable prepared statement that sets one stamp's stamp_count by key. Callers bind the count
 * at placeholder 1 and the key at placeholder 2.
 */
package app.db.dao;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class StampUpdateAdapter extends SharedSQLiteStatement {

    public StampUpdateAdapter(RoomDatabase roomDatabase) {
        super(roomDatabase);
    }

    @Override
    public String createQuery() {
        return "UPDATE t_firestorechat_stamps SET stamp_count = ? WHERE `key` = ?";
    }
}
