/*
 * Lists either news notifications or warning banners, depending on the kind fixed at construction.
 * Kind 0 reads the news table newest first through readNews. Every other kind runs the SQL string
 * held in query and maps each row with readWarning. Only kind 1 sets that string in the
 * constructor.
 */
package com.quanefen.sight.db.dao.app;

import app.dto2.NewsNotification;
import app.model.Banner;
import app.model.StringDefine;
import database.BaseDao;

import java.util.ArrayList;
import java.util.List;

import net.sqlcipher.Cursor;
import net.sqlcipher.database.SQLiteDatabase;

public final class NotificationDao extends BaseDao {

    public static final int NEWS_KIND;

    public final int kind;

    /**
     * getAll's non-zero branch casts this to String and runs it as the warning query.
     */
    public Object query = new Object();

    static {
        NEWS_KIND = 0;
    }

    public NotificationDao(int kind, SQLiteDatabase database) {
        super(database);
        this.kind = kind;
        // Kind 1 reads warnings joined with their pattern and action defines.
        if (kind == 1) {
            // The first LEFT JOIN matches a warning's pattern by value among defines whose name
            // starts with WARNING_PATTERN, and the second matches its button action by key; both
            // keep warnings that have no match.
            this.query = "SELECT t1.*, t2.`Key` as PatternKey, t2.DefineName as PatternName, t2.DefineValue as PatternValue, t3.`Key` as ActionKey, t3.DefineName as ActionName, t3.DefineValue as ActionValue FROM SightWarning t1 LEFT JOIN SightAppStringDefine t2 ON t1.Pattern = t2.DefineValue AND t2.DefineName LIKE 'WARNING_PATTERN%' LEFT JOIN SightAppStringDefine t3 ON t1.ButtonAction = t3.`Key`";
        }
    }

    public final List getAll() {
        ArrayList list = new ArrayList();
        switch (this.kind) {
            case 0:
                // Sorted by createdAt descending, so the newest notification comes first.
                Cursor cursor2 = this.database.query("t_news_notifications", null, null, null, null, null, "createdAt DESC");
                try {
                    while (cursor2.moveToNext()) {
                        list.add(readNews(cursor2));
                    }
                } finally {
                    cursor2.close();
                }
                break;
            default:
                Cursor cursor = this.database.rawQuery((String) this.query, null);
                try {
                    while (cursor.moveToNext()) {
                        list.add(readWarning(cursor));
                    }
                } finally {
                    cursor.close();
                }
                break;
        }

        return list;
    }

    public static NewsNotification readNews(Cursor cursor) {
        String category = cursor.getString(cursor.getColumnIndex("category"));
        String url = cursor.getString(cursor.getColumnIndex("url"));
        String title = cursor.getString(cursor.getColumnIndex("title"));
        long createdAt = cursor.getLong(cursor.getColumnIndex("createdAt"));
        long displayTime = cursor.getLong(cursor.getColumnIndex("dialogDisplayTime"));
        // The constructor takes createdAt first, which differs from the order in which the columns
        // are read.
        return new NewsNotification(createdAt, category, url, displayTime, title);
    }

    /**
     * The action is null when its join found no define, while the pattern is always built, even
     * when its own join matched nothing.
     */
    public static Banner readWarning(Cursor cursor) {
        StringDefine action;
        if (cursor.isNull(cursor.getColumnIndex("ActionKey"))) {
            action = null;
        } else {
            // The action key is read but not kept.
            cursor.getInt(cursor.getColumnIndex("ActionKey"));
            String actionName = cursor.getString(cursor.getColumnIndex("ActionName"));
            String actionValue = cursor.getString(cursor.getColumnIndex("ActionValue"));
            action = new StringDefine(actionName, actionValue);
        }
        int key = cursor.getInt(cursor.getColumnIndex("Key"));
        // The pattern key is read but not kept.
        cursor.getInt(cursor.getColumnIndex("PatternKey"));
        String patternName = cursor.getString(cursor.getColumnIndex("PatternName"));
        String patternValue = cursor.getString(cursor.getColumnIndex("PatternValue"));
        StringDefine pattern = new StringDefine(patternName, patternValue);
        String icon = cursor.getString(cursor.getColumnIndex("Icon"));
        String image = cursor.getString(cursor.getColumnIndex("Image"));
        String mainMessage = cursor.getString(cursor.getColumnIndex("MessageMain"));
        String subMessage = cursor.getString(cursor.getColumnIndex("MessageSub"));
        return new Banner(key, pattern, icon, image, mainMessage, subMessage, action);
    }
}
