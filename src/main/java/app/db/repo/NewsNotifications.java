/*
 * Reads and stores news notifications in app.db, each through a DatabaseQuery run inside a
 * transaction from UtilityHelpers.beginSqlTransaction. Reads go through loadNotifications, which
 * returns null when the database is unavailable; readNewsNotifications turns that null into an
 * empty list. Saving hands the upsert to NewsNotificationSaver.
 */
package app.db.repo;

import android.content.Context;

import androidx.activity.UtilityHelpers;

import com.quanefen.sight.SightApplication;
import com.quanefen.sight.db.dao.app.NotificationDao;

import java.util.List;

import app.dto2.NewsNotification;
import app.chat.message.DatabaseQuery;
import app.chat.message.AppDatabase;

import net.sqlcipher.database.SQLiteDatabase;

/**
 * ニュースお知らせのDB操作
 */
public final class NewsNotifications {

    /** All news notifications; empty when app.db cannot be opened. */
    public static List<NewsNotification> readNewsNotifications() {
        List<NewsNotification> list = loadNotifications();
        return list != null ? list : new java.util.ArrayList<>();
    }

    public static List<NewsNotification> loadNotifications() {
        Context context = SightApplication.instance.getApplicationContext();
        DatabaseQuery query = new DatabaseQuery() {
            @Override
            public Object execute(SQLiteDatabase db) {
                NotificationDao dao = new NotificationDao(0, db);
                return dao.getAll();
            }
        };
        AppDatabase appDatabase = AppDatabase.getInstance(context, "app.db");
        if (appDatabase == null) {
            // Callers that need a non-null list should use readNewsNotifications instead.
            return null;
        }
        // Returns the database with a transaction already begun
        SQLiteDatabase db = UtilityHelpers.beginSqlTransaction(appDatabase, appDatabase.passphrase, "PRAGMA main.locking_mode = NORMAL");
        Object result;
        try {
            result = query.execute(db);
            // The transaction is marked successful only after the query returns. If getAll throws,
            // endTransaction runs without this mark and nothing is committed.
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        // This is an unchecked cast of whatever NotificationDao.getAll returned.
        return (List<NewsNotification>) result;
    }

    public static void saveNotification(NewsNotification notification) {
        Context context = SightApplication.instance.getApplicationContext();
        // NewsNotificationSaver updates the row with the same url, or inserts a new row when none
        // matched.
        DatabaseQuery query = new NewsNotificationSaver(notification);
        AppDatabase appDatabase = AppDatabase.getInstance(context, "app.db");
        Object result = null;
        if (appDatabase != null) {
            SQLiteDatabase db = UtilityHelpers.beginSqlTransaction(appDatabase, appDatabase.passphrase, "PRAGMA main.locking_mode = NORMAL");
            try {
                result = query.execute(db);
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
        }
        // Throws when the database could not be opened
        ((Boolean) result).booleanValue();
    }
}
