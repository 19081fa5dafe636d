/*
 * Upserts one news notification into t_news_notifications, keyed by its url, and reports whether a
 * row was written.
 */
package app.db.repo;

import android.content.ContentValues;

import com.quanefen.sight.db.dao.app.NotificationDao;

import app.chat.message.DatabaseQuery;
import app.dto2.NewsNotification;

import net.sqlcipher.database.SQLiteDatabase;

public final class NewsNotificationSaver implements DatabaseQuery {

    public final NewsNotification notification;

    public NewsNotificationSaver(NewsNotification notification) {
        this.notification = notification;
    }

    @Override
    public final Object execute(SQLiteDatabase db) {
        NotificationDao dao = new NotificationDao(0, db);

        ContentValues values = new ContentValues();
        values.put("category", notification.category);
        values.put("url", notification.url);
        values.put("title", notification.title);
        values.put("createdAt", notification.createdAt);
        values.put("dialogDisplayTime", notification.dialogDisplayTime);

        int updateCount = dao.database.update("t_news_notifications", values, "url = ?",
                new String[]{notification.url});
        // An existing row for the url is overwritten in place, and that counts as success without
        // an insert.
        if (updateCount > 0) return true;

        long insertId = dao.database.insertWithOnConflict("t_news_notifications", null, values, 4);
        // insertWithOnConflict returns -1 when no row was added, and that becomes false.
        return insertId != -1;
    }
}
