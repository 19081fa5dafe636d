package app.db.repo;

import android.content.ContentValues;

import app.chat.message.DatabaseQuery;
import app.chatlog.AlarmSetting;

import net.sqlcipher.database.SQLiteDatabase;

/** Stores a schedule's one reminder in t_schedule_alarm_setting, in place of the one it had. */
public final class AlarmWriter implements DatabaseQuery {
    public final AlarmSetting alarmSetting;

    public AlarmWriter(AlarmSetting alarmSetting) {
        this.alarmSetting = alarmSetting;
    }

    @Override
    public final Object execute(SQLiteDatabase db) {
        // A schedule keeps one reminder: the reminder of another choice goes too.
        db.delete("t_schedule_alarm_setting", "sid = ?", new String[]{alarmSetting.getId()});
        ContentValues values = new ContentValues();
        values.put("sid", alarmSetting.getId());
        values.put("alarmKey", alarmSetting.getSettingIndex());
        values.put("fireDateTime", alarmSetting.getReminderAt());
        return db.insertWithOnConflict("t_schedule_alarm_setting", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }
}
