package app.db.dao;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

import app.dto.FirestoreChatStampDto;
import dbcursor.CursorColumns;
import room.RoomDatabase;
import room.RoomSQLiteQuery;
import sqlite.SqlStatement;
import v4.CollectionUtil;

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
    public ArrayList<FirestoreChatStampDto> getTopStamps(int limit) {
        // Rows with the highest stamp_count come first, and equal counts fall back to ascending
        // display_order. A negative limit means no limit in SQLite.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire(1, "SELECT * FROM t_firestorechat_stamps ORDER BY stamp_count DESC, display_order ASC LIMIT ?");
        query.bindLong(1, limit);
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        ArrayList<FirestoreChatStampDto> arrayList;
        try {
            Cursor cursor = CollectionUtil.query(this.database, query, false);
            try {
                // Column indexes are looked up once, before the row loop.
                int keyIndex = CursorColumns.columnIndex("key", cursor);
                int displayOrderIndex = CursorColumns.columnIndex("display_order", cursor);
                int stampCountIndex = CursorColumns.columnIndex("stamp_count", cursor);
                arrayList = new ArrayList<>(cursor.getCount());
                while (cursor.moveToNext()) {
                    FirestoreChatStampDto stamp = new FirestoreChatStampDto();
                    stamp.setKey(cursor.getInt(keyIndex));
                    stamp.setDisplayOrder(cursor.getInt(displayOrderIndex));
                    stamp.setCount(cursor.getInt(stampCountIndex));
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
    public FirestoreChatStampDto getStampByKey(int key) {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire(1, "SELECT * FROM t_firestorechat_stamps WHERE `key` = ? LIMIT 1");
        query.bindLong(1, key);
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            Cursor cursor = CollectionUtil.query(this.database, query, false);
            try {
                int keyIndex = CursorColumns.columnIndex("key", cursor);
                int displayOrderIndex = CursorColumns.columnIndex("display_order", cursor);
                int stampCountIndex = CursorColumns.columnIndex("stamp_count", cursor);
                // Stays null when no row has this key.
                FirestoreChatStampDto chatStampDto = null;
                if (cursor.moveToFirst()) {
                    FirestoreChatStampDto stamp = new FirestoreChatStampDto();
                    stamp.setKey(cursor.getInt(keyIndex));
                    stamp.setDisplayOrder(cursor.getInt(displayOrderIndex));
                    stamp.setCount(cursor.getInt(stampCountIndex));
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
    public void insertStamps(List<FirestoreChatStampDto> list) {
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
        SqlStatement statement = this.updateAdapter.acquire();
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
