/*
 * Lists active retainers, those whose status equals the RETAINER_STATUS_ENABLE category id, each
 * joined to its market selection columns. Because the join is a LEFT JOIN, a retainer without a
 * selection row still appears, with null selection values. Each row becomes an item through
 * RetainerDao.readRetainerSelection along with its position. With no ORDER BY, positions follow
 * whatever order SQLite returns.
 */
package app.db.repo;

import java.util.ArrayList;

import com.quanefen.sight.db.dao.app.RetainerDao;

import app.chat.message.DatabaseQuery;
import app.common.data.SightRepository;

import net.sqlcipher.Cursor;
import net.sqlcipher.database.SQLiteDatabase;

public final class RetainerSelectionQuery implements DatabaseQuery {

    @Override
    public final Object execute(SQLiteDatabase sQLiteDatabase) {
        ArrayList arrayList = new ArrayList();
        Cursor rawQuery = sQLiteDatabase.rawQuery("SELECT t1.*, t2.registeredTown, t2.taxRate, t2.listingCount, t2.expiryDate, t2.pushStatus FROM t_retainer t1 LEFT JOIN t_market_listing_retainer_selection t2 ON t1.retainerId = t2.retainerId WHERE status = ?", new String[]{String.valueOf(SightRepository.INSTANCE.getCategoryId("RETAINER_STATUS_ENABLE"))});
        try {
            Cursor cursor = rawQuery;
            // Rows are numbered from 1 in reading order
            int position = 1;
            while (cursor.moveToNext()) {
                arrayList.add(RetainerDao.readRetainerSelection(cursor, position));
                position++;
            }
            return arrayList;
        } finally {
            rawQuery.close();
        }
    }
}
