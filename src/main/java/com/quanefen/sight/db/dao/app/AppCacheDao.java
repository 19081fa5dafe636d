/*
 * Reads cached reference data from an SQLCipher database and keeps per-fellowship timestamps. The
 * kind fixed at construction decides which table getItems reads: 1 gives lodestone news rows, 6
 * gives report categories, 5 gives messages joined with error defines, and any other kind gives
 * stamps. The timestamp methods use an update-then-insert upsert keyed by fid and type. The static
 * readers turn joined cursor rows into models and leave the nested part null when its LEFT JOIN
 * found no match.
 */
package com.quanefen.sight.db.dao.app;

import android.content.ContentValues;

import com.quanefen.sight.common.util.SettingUtil;

import app.key.ClassJobEntry;
import gamedata.ClassJobRole;
import app.model.ApiError;
import app.model.Event;
import app.model.MenuEntry;
import app.model.Quest;
import lodestone.LodestoneNewsInfo;
import database.BaseDao;
import app.common.data.SightRepository;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.sqlcipher.Cursor;
import net.sqlcipher.database.SQLiteDatabase;

import androidx.activity.UtilityHelpers;

public final class AppCacheDao extends BaseDao {

    /**
     * The kind picks the branch in getItems; any value other than 1, 5 or 6 falls to the stamp
     * branch.
     */
    public AppCacheDao(int kind, SQLiteDatabase database) {
        super(database);
        this.kind = kind;
    }

    public static final int UNSET_KIND = 0;
    /**
     * Set to 0 in the static block, the same as UNSET_KIND, so both select the stamp branch of
     * getItems.
     */
    public static final int DEFAULT_KIND;
    public final int kind;

    static {
        DEFAULT_KIND = 0;
    }

    /**
     * The kind comes from the repository's category id for the given name, so the branch getItems
     * takes depends on the id it returns.
     */
    public AppCacheDao(SQLiteDatabase database) {
        super(database);
        this.kind = SightRepository.INSTANCE.getCategoryIdByName("MARKET_CATALOG_DATA_CACHE");
    }

    /**
     * Builds a new list on each call, which is empty when the chosen table has no rows; each
     * cursor is closed in a finally block even if reading a row throws.
     */
    public List getItems() {
        ArrayList buffer = new ArrayList();
        switch (kind) {
            case 1:
                android.database.Cursor cursor2 = this.database.query("t_lodestone_news", null, null, null, null, null, null);
                try {
                    while (cursor2.moveToNext()) {
                        String language = cursor2.getString(cursor2.getColumnIndex("language"));
                        long queriedAt = cursor2.getLong(cursor2.getColumnIndex("queriedAt"));
                        long updatedAt = cursor2.getLong(cursor2.getColumnIndex("updatedAt"));
                        long viewedAt = cursor2.getLong(cursor2.getColumnIndex("viewedAt"));
                        buffer.add(new LodestoneNewsInfo(queriedAt, updatedAt, viewedAt, language));
                    }
                } finally {
                    cursor2.close();
                }
                break;
            case 6:
                android.database.Cursor cursor3 = this.database.query("SightReportCategory", null, null, null, null, null, null);
                try {
                    while (cursor3.moveToNext()) {
                        int key = cursor3.getInt(cursor3.getColumnIndex("Key"));
                        String tag = cursor3.getString(cursor3.getColumnIndex("Tag"));
                        int order = cursor3.getInt(cursor3.getColumnIndex("DisplayOrder"));
                        buffer.add(new Event(key, tag, order));
                    }
                } finally {
                    cursor3.close();
                }
                break;
            case 5:
                // The LEFT JOIN keeps every message even without a matching error define; such
                // rows have a null ErrorKey, which readMessage turns into a null ApiError.
                Cursor cursor4 = this.database.rawQuery("SELECT t1.*, t2.Key as ErrorKey, t2.DefineName as ErrorName, t2.DefineValue as ErrorValue, t2.Pattern as ErrorPattern FROM SightMessage t1 LEFT JOIN SightAppErrorDefine t2 ON t1.ErrorCode = t2.DefineValue AND ErrorValue != \"\"", null);
                try {
                    while (cursor4.moveToNext()) {
                        buffer.add(readMessage(cursor4));
                    }
                } finally {
                    cursor4.close();
                }
                break;
            default:
                // Rows with a negative DisplayOrder are left out and the rest come back in
                // ascending order, so orders 3, -1 and 0 yield 0 then 3.
                android.database.Cursor cursor5 = this.database.query("SightStamp", null, "DisplayOrder >= 0", null, null, null, "DisplayOrder ASC");
                try {
                    while (cursor5.moveToNext()) {
                        int key = cursor5.getInt(cursor5.getColumnIndex("Key"));
                        String image = cursor5.getString(cursor5.getColumnIndex("Image"));
                        // The category is read but not kept.
                        cursor5.getInt(cursor5.getColumnIndex("Category"));
                        int order = cursor5.getInt(cursor5.getColumnIndex("DisplayOrder"));
                        buffer.add(new Quest(key, order, image));
                    }
                } finally {
                    cursor5.close();
                }
                break;
        }

        return buffer;
    }

    /**
     * Maps each type to its timestamp for one fid; if two rows share a type, the later one read
     * replaces the earlier, and an unknown fid gives an empty map.
     */
    public HashMap getTimestamps(String id) {
        android.database.Cursor cursor = this.database.query("t_fellowship_timestamp", null, "fid = ?", new String[]{id}, null, null, null);
        HashMap buffer = new HashMap();
        try {
            while (cursor.moveToNext()) {
                buffer.put(cursor.getString(cursor.getColumnIndex("type")), Long.valueOf(cursor.getLong(cursor.getColumnIndex("timestamp"))));
            }
        } finally {
            cursor.close();
        }
        return buffer;
    }

    /**
     * Tries an update first and returns true if any row changed; otherwise it inserts, and because
     * of CONFLICT_IGNORE a conflicting insert returns -1, which makes the method return false.
     */
    public boolean saveTimestamp(long timestamp, String id, String type) {
        ContentValues values = new ContentValues();
        values.put("fid", id);
        values.put("type", type);
        values.put("timestamp", Long.valueOf(timestamp));
        int rows = this.database.update("t_fellowship_timestamp", values, "fid = ? and type = ? ", new String[]{id, type});
        if (rows > 0) {
            return true;
        }
        long rowId = this.database.insertWithOnConflict("t_fellowship_timestamp", null, values, SQLiteDatabase.CONFLICT_IGNORE);
        if (rowId == -1) {
            return false;
        }
        return true;
    }

    /**
     * A role is built only when RoleKey is not null, so a LEFT JOIN with no role row yields an
     * entry whose role is null.
     */
    public static ClassJobEntry readCatalogItem(Cursor cursor) {
        ClassJobRole classJobRole;
        if (cursor.isNull(cursor.getColumnIndex("RoleKey"))) {
            classJobRole = null;
        } else {
            Integer roleKey = UtilityHelpers.getIntByColumn(cursor, "RoleKey");
            String roleBgColor = cursor.getString(cursor.getColumnIndex("RoleBgColor"));
            // The text color is read but not kept.
            cursor.getString(cursor.getColumnIndex("RoleTextColor"));
            classJobRole = new ClassJobRole(roleBgColor, roleKey);
        }
        Integer key = UtilityHelpers.getIntByColumn(cursor, "Key");
        String label = cursor.getString(cursor.getColumnIndex("Label"));
        Integer mainClass = UtilityHelpers.getIntByColumn(cursor, "MainClass");
        // The name and abbreviation columns are chosen by appending the current app language to
        // their prefixes, so the cursor has to carry the columns for that language.
        String name = cursor.getString(cursor.getColumnIndex("Name_".concat(SettingUtil.getAppLanguage())));
        String abbreviation = cursor.getString(cursor.getColumnIndex("Abbreviation_".concat(SettingUtil.getAppLanguage())));
        String fontIcon = cursor.getString(cursor.getColumnIndex("SightFontIcon"));
        String image = cursor.getString(cursor.getColumnIndex("SightImage"));
        Integer detailX = UtilityHelpers.getIntByColumn(cursor, "SightDetailX");
        Integer detailY = UtilityHelpers.getIntByColumn(cursor, "SightDetailY");
        Integer scheduleX = UtilityHelpers.getIntByColumn(cursor, "SightScheduleX");
        Integer scheduleY = UtilityHelpers.getIntByColumn(cursor, "SightScheduleY");

        return new ClassJobEntry(key, label, mainClass, classJobRole, name, abbreviation, fontIcon, image, detailX, detailY, scheduleX, scheduleY);
    }

    /**
     * Expects the column aliases produced by the message query in getItems, such as ErrorKey,
     * ErrorName, ErrorValue and ErrorPattern.
     */
    public static MenuEntry readMessage(Cursor cursor) {
        ApiError apiError;
        if (cursor.isNull(cursor.getColumnIndex("ErrorKey"))) {
            apiError = null;
        } else {
            // The error key is read but not kept.
            cursor.getInt(cursor.getColumnIndex("ErrorKey"));
            String errorName = cursor.getString(cursor.getColumnIndex("ErrorName"));
            int errorValue = cursor.getInt(cursor.getColumnIndex("ErrorValue"));
            String errorPattern = cursor.getString(cursor.getColumnIndex("ErrorPattern"));
            apiError = new ApiError(errorName, errorValue, errorPattern);
        }
        // The message key is read but not passed to the entry.
        cursor.getInt(cursor.getColumnIndex("Key"));
        String tag = cursor.getString(cursor.getColumnIndex("Tag"));
        String pattern = cursor.getString(cursor.getColumnIndex("Pattern"));
        int message = cursor.getInt(cursor.getColumnIndex("Message"));
        return new MenuEntry(apiError, tag, pattern, message);
    }
}
