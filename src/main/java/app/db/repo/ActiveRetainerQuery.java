/*
 * Reads every t_retainer row whose status equals the category id SightRepository gives for
 * "RETAINER_STATUS_ENABLE" and turns each one into a list item through
 * RetainerDao.readRetainerProfile. When no row matches, the result is an empty list, not null.
 */
package app.db.repo;

import java.util.ArrayList;

import com.quanefen.sight.db.dao.app.RetainerDao;

import app.chat.message.DatabaseQuery;
import app.common.data.SightRepository;

import net.sqlcipher.Cursor;
import net.sqlcipher.database.SQLiteDatabase;

public final class ActiveRetainerQuery implements DatabaseQuery {
    @Override
    public final Object execute(SQLiteDatabase sQLiteDatabase) {
        ArrayList arrayList = new ArrayList();
        Cursor query = sQLiteDatabase.query("t_retainer", (String[]) null, "status = ?", new String[]{String.valueOf(SightRepository.INSTANCE.getCategoryId("RETAINER_STATUS_ENABLE"))}, (String) null, (String) null, (String) null);
        try {
            Cursor cursor = query;
            while (cursor.moveToNext()) {
                arrayList.add(RetainerDao.readRetainerProfile(cursor));
            }
            return arrayList;
        } finally {
            // Closing in finally releases the cursor even when reading a row throws.
            query.close();
        }
    }
}
