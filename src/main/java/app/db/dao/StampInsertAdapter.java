/*
 * Room insertion adapter for t_firestorechat_stamps that writes a FirestoreChatStampDto's key,
 * display order and count. With OR REPLACE, a row that breaks a uniqueness constraint is deleted
 * and the new values written in its place.
 */
package app.db.dao;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.dto.FirestoreChatStampDto;

public final class StampInsertAdapter extends EntityInsertionAdapter<FirestoreChatStampDto> {

    public StampInsertAdapter(RoomDatabase roomDatabase) {
        super(roomDatabase);
    }

    @Override
    public String createQuery() {
        return "INSERT OR REPLACE INTO `t_firestorechat_stamps` (`key`,`display_order`,`stamp_count`) VALUES (?,?,?)";
    }

    @Override
    public void bind(SupportSQLiteStatement statement, FirestoreChatStampDto stamp) {
        // Binding order follows the column list: key, then display_order, then stamp_count.
        statement.bindLong(1, stamp.getKey());
        statement.bindLong(2, stamp.getDisplayOrder());
        statement.bindLong(3, stamp.getCount());
    }
}
