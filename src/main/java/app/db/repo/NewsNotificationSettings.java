/*
 * Reads and writes the news notification schedule settings in app.db. Each method wraps a
 * NewsNotificationSettingDao call in a DatabaseQuery and runs it inside a transaction begun by
 * UtilityHelpers.beginSqlTransaction. The transaction is marked successful only after the call
 * returns, so a DAO call that throws is ended without being committed. When
 * AppDatabase.getInstance returns null, loading yields null.
 */
package app.db.repo;

import android.content.Context;

import androidx.activity.UtilityHelpers;

import com.quanefen.sight.SightApplication;
import com.quanefen.sight.db.dao.app.NewsNotificationSettingDao;

import app.dto2.ScheduleAlarmData;
import app.chat.message.DatabaseQuery;
import app.chat.message.AppDatabase;

import net.sqlcipher.database.SQLiteDatabase;

/**
 * ニュースお知らせ設定のDB操作
 */
public final class NewsNotificationSettings {

    /**
     * Returns null when app.db cannot be opened; otherwise it returns whatever dao.load()
     * produced, cast to ScheduleAlarmData.
     */
    public static ScheduleAlarmData loadSettings() {
        Context context = SightApplication.instance.getApplicationContext();
        DatabaseQuery loader = new DatabaseQuery() {
            @Override
            public Object execute(SQLiteDatabase db) {
                NewsNotificationSettingDao dao = new NewsNotificationSettingDao(db);
                return dao.load();
            }
        };
        AppDatabase appDatabase = AppDatabase.getInstance(context, "app.db");
        if (appDatabase == null) {
            return null;
        }
        // Returns the database with a transaction already begun
        SQLiteDatabase db = UtilityHelpers.beginSqlTransaction(appDatabase, appDatabase.passphrase, "PRAGMA main.locking_mode = NORMAL");
        Object result;
        try {
            result = loader.execute(db);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        return (ScheduleAlarmData) result;
    }

    /**
     * The anonymous query captures the settings instance and passes it unchanged to dao.save.
     */
    public static void saveSettings(ScheduleAlarmData settings) {
        Context context = SightApplication.instance.getApplicationContext();
        DatabaseQuery saver = new DatabaseQuery() {
            @Override
            public Object execute(SQLiteDatabase db) {
                NewsNotificationSettingDao dao = new NewsNotificationSettingDao(db);
                return dao.save(settings);
            }
        };
        AppDatabase appDatabase = AppDatabase.getInstance(context, "app.db");
        Object result = null;
        if (appDatabase != null) {
            SQLiteDatabase db = UtilityHelpers.beginSqlTransaction(appDatabase, appDatabase.passphrase, "PRAGMA main.locking_mode = NORMAL");
            try {
                result = saver.execute(db);
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
        }
        // Throws when the database could not be opened
        ((Boolean) result).booleanValue();
    }
}
