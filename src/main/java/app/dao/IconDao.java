/*
 * Reads every icon together with its category and returns a list of MessengerIcon. The list is
 * sorted first by category display order and then by icon display order. execute runs the query
 * and builds the list, and queryIcons casts that same result to its element type. createInstance
 * is separate from both and returns a new empty TreeMap on each call.
 */
package app.dao;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import app.model.CategoryInfo;
import app.model.MessengerIcon;

import net.sqlcipher.database.SQLiteDatabase;

public final class IconDao implements DatabaseReader, app.chat.message.DatabaseQuery
{
    @Override
    public Object createInstance() {
        return new TreeMap<>();
    }

    @Override
    public Object execute(SQLiteDatabase database)
    {
        // The inner join drops any icon whose Category matches no category Key. The category
        // columns are aliased so they do not clash with the icon's own Key, Tag and DisplayOrder
        // columns.
        Cursor cursor = database.rawQuery("SELECT t1.*, t2.`Key` AS CategoryKey, t2.Tag AS CategoryTag, t2.DisplayOrder as CategoryOrder FROM SightMessengerIcon t1 " +
                "INNER JOIN SightMessengerIconCategory t2 ON t1.Category = t2.`Key`  ORDER BY t2.DisplayOrder, t1.DisplayOrder", null);
        try {
            List<MessengerIcon> icons = new ArrayList<>();
            while (cursor.moveToNext()) {
                Integer key = cursor.getInt(cursor.getColumnIndex("Key"));
                String tag = cursor.getString(cursor.getColumnIndex("Tag"));
                Integer categoryKey = cursor.getInt(cursor.getColumnIndex("CategoryKey"));
                String categoryTag = cursor.getString(cursor.getColumnIndex("CategoryTag"));
                cursor.getInt(cursor.getColumnIndex("CategoryOrder"));
                CategoryInfo category = new CategoryInfo(categoryKey, categoryTag);
                cursor.getInt(cursor.getColumnIndex("DisplayOrder"));
                String image = cursor.getString(cursor.getColumnIndex("Image"));

                MessengerIcon icon = new MessengerIcon(key, tag, category, image);
                icons.add(icon);
            }
            return icons;
        } finally {
            cursor.close();
        }
    }

    @SuppressWarnings("unchecked")
    public List<MessengerIcon> queryIcons(SQLiteDatabase database) {
        // This unchecked cast holds because execute returns a List that contains only
        // MessengerIcon objects.
        return (List<MessengerIcon>) execute(database);
    }
}
