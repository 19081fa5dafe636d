package com.quanefen.sight.db.dao.app;

import android.content.ContentValues;

import java.util.ArrayList;
import java.util.List;

import app.dto2.ScheduleAlarmData;
import database.BaseDao;

import net.sqlcipher.Cursor;
import net.sqlcipher.database.SQLiteDatabase;

/**
 * The news notification settings in app.db (t_news_notification_setting): the settings key and
 * one row per category whose notifications are on.
 */
public final class NewsNotificationSettingDao extends BaseDao {

    public NewsNotificationSettingDao(SQLiteDatabase database) {
        super(database);
    }

    /** The stored settings; an empty key and no categories when nothing is stored. */
    public ScheduleAlarmData load() {
        String key = "";
        List<Integer> categories = new ArrayList<>();
        try (Cursor cursor = database.query("t_news_notification_setting", null, null, null, null, null, null)) {
            while (cursor.moveToNext()) {
                key = cursor.getString(cursor.getColumnIndex("settingKey"));
                int column = cursor.getColumnIndex("category");
                if (!cursor.isNull(column)) categories.add(cursor.getInt(column));
            }
        }
        return new ScheduleAlarmData(key, categories);
    }

    /** Replaces the stored settings; a key row is kept even when no category is on. */
    public Boolean save(ScheduleAlarmData settings) {
        database.delete("t_news_notification_setting", null, null);
        List<Integer> categories = settings.items == null || settings.items.isEmpty() ? null : settings.items;
        for (int i = 0; i < (categories == null ? 1 : categories.size()); i++) {
            ContentValues values = new ContentValues();
            values.put("settingKey", settings.key);
            values.put("category", categories == null ? null : categories.get(i));
            database.insert("t_news_notification_setting", null, values);
        }
        return Boolean.TRUE;
    }
}
