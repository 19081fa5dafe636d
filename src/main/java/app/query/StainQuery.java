/*
 * Reads stains with their linked item names in the app's current language.
 */
package app.query;

import com.quanefen.sight.common.util.SettingUtil;

import androidx.activity.UtilityHelpers;

import database.BaseDao;
import app.key.ItemRecord;

import net.sqlcipher.Cursor;
import net.sqlcipher.database.SQLiteDatabase;

public final class StainQuery extends BaseDao {
    public final String sql;

    public StainQuery(SQLiteDatabase sQLiteDatabase) {
        super(sQLiteDatabase);
        // The language is read once here, so the column names stay fixed for this instance.
        this.sql = "SELECT t1.Key as stainKey, t1.Name_" + SettingUtil.getAppLanguage() + " as stainName, t1.Color as stainColor, t1.Item00 as itemId, t2.Name_" + SettingUtil.getAppLanguage() + " as itemName FROM Stain t1 LEFT JOIN Item t2 ON t1.Item00 = t2.Key";
    }

    /**
     * Expects a cursor on a row of the query above.
     */
    public static ItemRecord readStainRow(Cursor row) {
        Integer intByColumn = UtilityHelpers.getIntByColumn(row, "stainKey");
        row.getString(row.getColumnIndex("stainName"));
        String string2 = row.getString(row.getColumnIndex("stainColor"));
        row.getInt(row.getColumnIndex("itemId"));
        // Because of the LEFT JOIN, itemName can be null when a stain has no matching Item.
        return new ItemRecord(intByColumn, string2, row.getString(row.getColumnIndex("itemName")));
    }
}
