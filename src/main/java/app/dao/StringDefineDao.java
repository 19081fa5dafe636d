/*
 * Reads every row of SightAppStringDefine as a name and value pair and returns them as a list of
 * StringDefine in cursor order. execute first constructs a DatabaseInitializer on the same
 * database and then discards it. Any effect of that step therefore comes from its constructor and
 * happens before the query runs. queryStringDefines casts the result to its element type.
 */
package app.dao;

import android.database.Cursor;

import db.DatabaseInitializer;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import app.model.StringDefine;

import net.sqlcipher.database.SQLiteDatabase;

public final class StringDefineDao implements DatabaseReader, app.chat.message.DatabaseQuery
{
    @Override
    public Object createInstance() {
        return new LinkedHashMap<>();
    }

    @Override
    public Object execute(SQLiteDatabase database)
    {
        new DatabaseInitializer(database);

        List<StringDefine> stringDefines = new ArrayList<>();

        Cursor cursor = database.query("SightAppStringDefine", null, null, null,null,null,null);
        try {
            while (cursor.moveToNext()) {
                cursor.getInt(cursor.getColumnIndex("Key"));
                String define = cursor.getString(cursor.getColumnIndex("DefineName"));
                String value = cursor.getString(cursor.getColumnIndex("DefineValue"));

                // Rows with the same DefineName are kept as separate entries, because nothing here
                // removes duplicates.
                stringDefines.add(new StringDefine(define, value));
            }
        } finally {
            // The cursor is closed even if a read throws.
            cursor.close();
        }

        return stringDefines;
    }

    @SuppressWarnings("unchecked")
    public List<StringDefine> queryStringDefines(SQLiteDatabase database) {
        return (List<StringDefine>) execute(database);
    }
}
