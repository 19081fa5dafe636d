/*
 * Runs as a DatabaseQuery on an SQLCipher database. It filters and sorts t_schedule_alarm_setting
 * by fireDateTime and builds an AlarmSetting from each row's sid, fireDateTime and alarmKey.
 */
package app.db.repo;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

import app.chat.message.DatabaseQuery;
import app.chatlog.AlarmSetting;

import net.sqlcipher.database.SQLiteDatabase;

/** The schedule reminders that fire at or after a time, earliest first. */
public final class AlarmListQuery implements DatabaseQuery {
    public final long time;

    public AlarmListQuery(long time) {
        this.time = time;
    }

    @Override
    public final Object execute(SQLiteDatabase db) {
        List<AlarmSetting> alarms = new ArrayList<>();
        // The time is passed as a string argument. Null columns and null group, having and order
        // settings select every column with no grouping.
        try (Cursor cursor = db.query("t_schedule_alarm_setting", null, "fireDateTime >= ?", new String[]{String.valueOf(time)}, null, null, "fireDateTime ASC")) {
            while (cursor.moveToNext()) {
                alarms.add(new AlarmSetting(cursor.getString(cursor.getColumnIndex("sid")), cursor.getLong(cursor.getColumnIndex("fireDateTime")), cursor.getInt(cursor.getColumnIndex("alarmKey"))));
            }
        }
        // The cursor is already closed by try-with-resources. When no reminder qualifies, the list
        // is empty, never null.
        return alarms;
    }
}
