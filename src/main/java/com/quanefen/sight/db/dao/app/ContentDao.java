/*
 * Reads and writes rows in an SQLCipher database for app content. The kind given at construction
 * picks the table that loadItems reads: 1 gives analytics events, 2 gives announce messages, and
 * any other value, including DEFAULT_KIND, gives schedule alarms sorted by SortOrder. readAlarm
 * maps one alarm row for loadItems. recordUpdate writes a timestamp row for a table name into
 * t_update, whatever the kind.
 */
package com.quanefen.sight.db.dao.app;

import android.content.ContentValues;

import java.util.ArrayList;
import java.util.List;

import app.model.AnalyticsEvent;
import app.model.AnnounceMessage;
import app.model.ScheduleAlarm;

import net.sqlcipher.Cursor;
import net.sqlcipher.database.SQLiteDatabase;

import database.BaseDao;

public final class ContentDao extends BaseDao {

    public static final int DEFAULT_KIND = 0b00;

    /**
     * Fixed for the life of the object, so one instance always loads the same table; reading a
     * different table needs another instance.
     */
    public final int kind;

    public ContentDao(int kind, SQLiteDatabase database) {
        super(database);
        this.kind = kind;
    }

    /**
     * Reads only the current row and does not move the cursor, so the caller drives iteration.
     * Selected maps to true only when it equals 1, so 0, 2 or any other number gives false.
     */
    public static ScheduleAlarm readAlarm(Cursor cursor) {
        int key = cursor.getInt(cursor.getColumnIndex("Key"));
        String tag = cursor.getString(cursor.getColumnIndex("Tag"));
        int minutes = cursor.getInt(cursor.getColumnIndex("Minutes"));
        cursor.getInt(cursor.getColumnIndex("SortOrder"));
        int selected = cursor.getInt(cursor.getColumnIndex("Selected"));
        return new ScheduleAlarm(key, minutes, tag, selected == 1);
    }

    /**
     * Stores ts under the given table name; with CONFLICT_REPLACE, a row that clashes with an
     * existing one on a unique constraint replaces it instead of failing. Returns false only when
     * insertWithOnConflict reports -1, its error result.
     */
    public final boolean recordUpdate(long ts, String tableName) {
        ContentValues values = new ContentValues();
        values.put("type", tableName);
        values.put("updated", ts);
        return database.insertWithOnConflict(
            "t_update", null, values, SQLiteDatabase.CONFLICT_REPLACE) != -1L;
    }

    @SuppressWarnings({"TryFinallyCanBeTryWithResources", "VariableNotUsedInsideIf"})
    public final List<?> loadItems() {
        List<?> result;
        Cursor cursor = null;
        try {
            // The default label comes first, but case order does not matter, so 1 and 2 still
            // reach their own cases; kind 0 and kind 7 both read alarms.
            switch (kind) {
                default:
                    cursor = database.query("SightScheduleAlarm", null, null, null, null,
                        null, "SortOrder ASC");
                    ArrayList<ScheduleAlarm> alarms = new ArrayList<>();
                    while (cursor.moveToNext()) {
                        alarms.add(readAlarm(cursor));
                    }
                    result = alarms;
                    break;
                case 2:
                    cursor = database.query("SightAnnounce", null, null, null, null, null, null);
                    ArrayList<AnnounceMessage> messages = new ArrayList<>();
                    while (cursor.moveToNext()) {
                        int key = cursor.getInt(cursor.getColumnIndex("Key"));
                        String pattern = cursor.getString(cursor.getColumnIndex("Pattern"));
                        String message = cursor.getString(cursor.getColumnIndex("Message"));
                        messages.add(new AnnounceMessage(key, pattern, message));
                    }
                    result = messages;
                    break;
                case 1:
                    cursor = database.query("SightAnalytics", null, null, null, null, null, null);
                    ArrayList<AnalyticsEvent> entities = new ArrayList<>();
                    while (cursor.moveToNext()) {
                        cursor.getInt(cursor.getColumnIndex("Key"));
                        String tag = cursor.getString(cursor.getColumnIndex("Tag"));
                        String event = cursor.getString(cursor.getColumnIndex("Event"));
                        String parameter01 = cursor.getString(cursor.getColumnIndex("Param01"));
                        int value01 = cursor.getInt(cursor.getColumnIndex("Value01"));
                        String parameter02 = cursor.getString(cursor.getColumnIndex("Param02"));
                        int value02 = cursor.getInt(cursor.getColumnIndex("Value02"));
                        String parameter03 = cursor.getString(cursor.getColumnIndex("Param03"));
                        int value03 = cursor.getInt(cursor.getColumnIndex("Value03"));
                        String parameter04 = cursor.getString(cursor.getColumnIndex("Param04"));
                        String value04 = cursor.getString(cursor.getColumnIndex("Value04"));
                        String parameter05 = cursor.getString(cursor.getColumnIndex("Param05"));
                        String value05 = cursor.getString(cursor.getColumnIndex("Value05"));
                        entities.add(new AnalyticsEvent(
                            tag, event, parameter01, value01, parameter02, value02, parameter03,
                            value03, parameter04, value04, parameter05, value05));
                    }
                    result = entities;
                    break;
            }
            return result;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }
}
