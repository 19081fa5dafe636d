/*
 * Stores notification badge counts per type, and the set of ids recorded under each type, in two
 * tables. setBadgeCount upserts a count and getBadgeCount reads it back as 0 when none exists;
 * addBadgeId and hasBadgeId record and test type–id pairs.
 */
package com.quanefen.sight.db.dao.app;

import android.content.ContentValues;
import android.database.Cursor;

import net.sqlcipher.database.SQLiteDatabase;

import database.BaseDao;

public final class NotificationBadgeDao extends BaseDao {

    protected NotificationBadgeDao() {
        super(null);
    }

    public NotificationBadgeDao(SQLiteDatabase database) {
        super(database);
    }

    public static final Integer VERSION = 2;

    /**
     * Updates the row for the type and inserts only when no row changed; returns false when that
     * insert is ignored because of a conflict.
     */
    public final boolean setBadgeCount(int count, String type) {
        ContentValues values = new ContentValues();
        values.put("type", type);
        values.put("count", Integer.valueOf(count));
        int rows = this.database.update("t_notification_badge_count", values, "type = ?", new String[]{type});
        if (rows > 0) {
            return true;
        }
        long rowId = this.database.insertWithOnConflict("t_notification_badge_count", null, values, SQLiteDatabase.CONFLICT_IGNORE);
        if (rowId == -1) {
            return false;
        }
        return true;
    }

    public final int getBadgeCount(String type) {
        Cursor cursor = this.database.query("t_notification_badge_count", null, "type = ?", new String[]{type}, null, null, null);
        try {
            // Only the first matching row is read, and a type with no row gives 0.
            return cursor.moveToNext() ? cursor.getInt(cursor.getColumnIndex("count")) : 0;
        } finally {
            cursor.close();
        }
    }

    /** Records id among the badge ids of type (once). */
    public final void addBadgeId(String type, String id) {
        ContentValues values = new ContentValues();
        values.put("type", type);
        values.put("id", id);
        this.database.insertWithOnConflict("t_notification_badge_ids", null, values, SQLiteDatabase.CONFLICT_IGNORE);
    }

    public final boolean hasBadgeId(String type, String id) {
        // count(*) yields exactly one row, so the loop runs once and the result is true whenever
        // the pair has been recorded.
        Cursor rawQuery = this.database.rawQuery("SELECT count(*) AS count FROM t_notification_badge_ids WHERE type = ? AND id = ?", new String[]{type, id});
        int count = 0;
        try {
            while (rawQuery.moveToNext()) {
                count = rawQuery.getInt(rawQuery.getColumnIndex("count"));
            }
        } finally {
            rawQuery.close();
        }
        return count > 0;
    }
}
