package app.db.dao;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

import app.dto.ChatStampDto;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class StampDaoImpl implements StampDao {

    public final RoomDatabase database;
    public final StampInsertAdapter insertAdapter;
    public final StampUpdateAdapter updateAdapter;

    public StampDaoImpl(RoomDatabase roomDatabase) {
        this.database = roomDatabase;
        this.insertAdapter = new StampInsertAdapter(roomDatabase);
        this.updateAdapter = new StampUpdateAdapter(roomDatabase);
    }

    @Override
    public ArrayList<ChatStampDto> getTopStamps(int limit) {
        // Rows with the highest stamp_count come first, and equal counts fall back to ascending
        // display_order. A negative limit means no limit in SQLite.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM t_firestorechat_stamps ORDER BY stamp_count DESC, display_order ASC LIMIT ?", 1);
        query.bindLong(1, limit);
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        ArrayList<ChatStampDto> arrayList;
        try {
            Cursor cursor = DBUtil.query(this.database, query, false, null);
            try {
                // Column indexes are looked up once, before the row loop.
                int keyIndex = CursorUtil.getColumnIndexOrThrow(cursor, "key");
                int displayOrderIndex = CursorUtil.getColumnIndexOrThrow(cursor, "display_order");
                int stampCountIndex = CursorUtil.getColumnIndexOrThrow(cursor, "stamp_count");
                arrayList = new ArrayList<>(cursor.getCount());
                while (cursor.moveToNext()) {
                    ChatStampDto stamp = new ChatStampDto();
                    stamp.key = cursor.getInt(keyIndex);
                    stamp.displayOrder = cursor.getInt(displayOrderIndex);
                    stamp.stampCount = cursor.getInt(stampCountIndex);
                    arrayList.add(stamp);
                }
                // This runs only after every row is read, so an exception ends the transaction
                // unsuccessfully.
                this.database.setTransactionSuccessful();
            } finally {
                // The cursor and query are released before endTransaction, including when reading
                // throws.
                cursor.close();
                query.release();
            }
        } finally {
            this.database.endTransaction();
        }
        return arrayList;
    }

    @Override
    public ChatStampDto getStampByKey(int key) {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM t_firestorechat_stamps WHERE `key` = ? LIMIT 1", 1);
        query.bindLong(1, key);
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            Cursor cursor = DBUtil.query(this.database, query, false, null);
            try {
                int keyIndex = CursorUtil.getColumnIndexOrThrow(cursor, "key");
                int displayOrderIndex = CursorUtil.getColumnIndexOrThrow(cursor, "display_order");
                int stampCountIndex = CursorUtil.getColumnIndexOrThrow(cursor, "stamp_count");
                // Stays null when no row has this key.
                ChatStampDto chatStampDto = null;
                if (cursor.moveToFirst()) {
                    ChatStampDto stamp = new ChatStampDto();
                    stamp.key = cursor.getInt(keyIndex);
                    stamp.displayOrder = cursor.getInt(displayOrderIndex);
                    stamp.stampCount = cursor.getInt(stampCountIndex);
                    chatStampDto = stamp;
                }
                this.database.setTransactionSuccessful();
                return chatStampDto;
            } finally {
                cursor.close();
                query.release();
            }
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public void insertStamps(List<ChatStampDto> list) {
        this.database.assertNotSuspendingTransaction();
        // The whole list is inserted in one transaction, so if one row fails none of the list is
        // kept. An empty list commits with no changes.
        this.database.beginTransaction();
        try {
            this.insertAdapter.insert(list);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public void updateStamp(int key, int value) {
        this.database.assertNotSuspendingTransaction();
        // The statement is bound before the transaction begins. It is handed back to the adapter
        // in finally even when the update throws.
        SupportSQLiteStatement statement = this.updateAdapter.acquire();
        // The binding order is value then key, and it must match the placeholder order in the
        // update statement.
        statement.bindLong(1, value);
        statement.bindLong(2, key);
        this.database.beginTransaction();
        try {
            statement.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
            this.updateAdapter.release(statement);
        }
    }
}
