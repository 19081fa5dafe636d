/*
 * Static helpers that read, write and delete schedule alarm rows in t_schedule_alarm_setting of
 * "app.db". Each method wraps its work in one transaction opened by
 * UtilityHelpers.beginSqlTransaction with the database passphrase: the inline query here,
 * AlarmWriter, AlarmListQuery or a direct delete. setTransactionSuccessful is reached only when
 * that work returns, and endTransaction sits in finally, so a throw leaves the transaction
 * unmarked and its changes are rolled back. When AppDatabase.getInstance returns null, nothing
 * runs and the readers return null.
 */
package app.db.repo;

import android.content.Context;
import android.database.Cursor;

import com.quanefen.sight.SightApplication;

import app.chat.message.AppDatabase;
import app.chat.message.DatabaseQuery;
import app.chatlog.AlarmSetting;

import java.util.List;

import net.sqlcipher.database.SQLiteDatabase;

public final class AlarmRepository {

    public static AlarmSetting findAlarmSetting(final String sid) {
        Context applicationContext = SightApplication.instance.getApplicationContext();
        DatabaseQuery alarmQuery = new DatabaseQuery() {
            @Override
            public final AlarmSetting execute(SQLiteDatabase sQLiteDatabase) {
                Cursor query = sQLiteDatabase.query("t_schedule_alarm_setting", (String[]) null, "sid = ?", new String[]{sid}, (String) null, (String) null, "fireDateTime ASC");
                AlarmSetting alarmSetting = null;
                try {
                    while (query.moveToNext()) {
                        // Rows arrive in ascending fireDateTime and each one overwrites the last,
                        // so the row with the latest fire time wins. With fire times 100 and 200
                        // for one sid, the result holds 200, and with no rows it stays null.
                        alarmSetting = new AlarmSetting(query.getString(query.getColumnIndex("sid")), query.getLong(query.getColumnIndex("fireDateTime")), query.getInt(query.getColumnIndex("alarmKey")));
                    }
                    return alarmSetting;
                } finally {
                    query.close();
                }
            }
        };
        AppDatabase appDatabase = AppDatabase.getInstance(applicationContext, "app.db");
        AlarmSetting alarmSetting = null;
        if (appDatabase != null) {
            SQLiteDatabase beginSqlTransaction = androidx.activity.UtilityHelpers.beginSqlTransaction(appDatabase, appDatabase.passphrase, "PRAGMA main.locking_mode = NORMAL");
            try {
                alarmSetting = (AlarmSetting) alarmQuery.execute(beginSqlTransaction);
                beginSqlTransaction.setTransactionSuccessful();
            } finally {
                beginSqlTransaction.endTransaction();
            }
        }
        return alarmSetting;
    }

    /**
     * Writing is left to AlarmWriter inside the same transaction. No result is reported, so when
     * no database is available the alarm is simply not saved.
     */
    public static void saveAlarm(AlarmSetting alarmSetting) {
        Context applicationContext = SightApplication.instance.getApplicationContext();
        AlarmWriter alarmWriter = new AlarmWriter(alarmSetting);
        AppDatabase appDatabase = AppDatabase.getInstance(applicationContext, "app.db");
        if (appDatabase != null) {
            SQLiteDatabase beginSqlTransaction = androidx.activity.UtilityHelpers.beginSqlTransaction(appDatabase, appDatabase.passphrase, "PRAGMA main.locking_mode = NORMAL");
            try {
                alarmWriter.execute(beginSqlTransaction);
                beginSqlTransaction.setTransactionSuccessful();
            } finally {
                beginSqlTransaction.endTransaction();
            }
        }
    }

    /**
     * Returns the List that AlarmListQuery builds for time, or null when no database is available.
     */
    public static List loadAlarmsFrom(long time) {
        Context applicationContext = SightApplication.instance.getApplicationContext();
        AlarmListQuery alarmListQuery = new AlarmListQuery(time);
        AppDatabase appDatabase = AppDatabase.getInstance(applicationContext, "app.db");
        List list = null;
        if (appDatabase != null) {
            SQLiteDatabase beginSqlTransaction = androidx.activity.UtilityHelpers.beginSqlTransaction(appDatabase, appDatabase.passphrase, "PRAGMA main.locking_mode = NORMAL");
            try {
                list = (List) alarmListQuery.execute(beginSqlTransaction);
                beginSqlTransaction.setTransactionSuccessful();
            } finally {
                beginSqlTransaction.endTransaction();
            }
        }
        return list;
    }

    /**
     * Removes every alarm row with this sid, not only the one findAlarmSetting would return. A sid
     * with no rows changes nothing.
     */
    public static void deleteAlarmSettings(String sid) {
        AppDatabase appDatabase = AppDatabase.getInstance(SightApplication.instance.getApplicationContext(), "app.db");
        if (appDatabase != null) {
            SQLiteDatabase beginSqlTransaction = androidx.activity.UtilityHelpers.beginSqlTransaction(appDatabase, appDatabase.passphrase, "PRAGMA main.locking_mode = NORMAL");
            try {
                beginSqlTransaction.delete("t_schedule_alarm_setting", "sid = ?", new String[]{sid});
                beginSqlTransaction.setTransactionSuccessful();
            } finally {
                beginSqlTransaction.endTransaction();
            }
        }
    }

    /** findAlarmSetting, saveAlarm and deleteAlarmSettings under the schedule list's names. */
    public static AlarmSetting find(String sid) {
        // These only delegate, so they behave exactly like the longer-named methods, including
        // their null results.
        return findAlarmSetting(sid);
    }

    public static void save(AlarmSetting alarmSetting) {
        saveAlarm(alarmSetting);
    }

    public static void delete(String sid) {
        deleteAlarmSettings(sid);
    }
}
