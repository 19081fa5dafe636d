package app.db.repo;

import android.content.ContentValues;

import app.chat.message.DatabaseQuery;
import app.chatlog.AlarmSetting;

import net.sqlcipher.database.SQLiteDatabase;

/** Stores one schedule reminder in t_schedule_alarm_setting, replacing the same sid and key. */
public final class AlarmWriter implements DatabaseQuery {
    public final AlarmSetting alarmSetting;

    public AlarmWriter(AlarmSetting alarmSetting) {
        this.alarmSetting = alarmSetting;
    }

    @Override
    public final Object execute(SQLiteDatabase db) {
        ContentValues values = new ContentValues();
        values.put("sid", alarmSetting.getId());
        values.put("alarmKey", alarmSetting.getSettingIndex());
        values.put("fireDateTime", alarmSetting.getReminderAt());
        return db.insertWithOnConflict("t_schedule_alarm_setting", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }
}
