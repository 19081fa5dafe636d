/*
 * Writes ListingSelection values into t_market_listing_retainer_selection with one INSERT OR
 * REPLACE per item, so a row that clashes with an existing one on a unique key replaces it instead
 * of failing. It runs on the handle the caller passes, reached through a RetainerDao's database
 * field. It returns Boolean.TRUE once every item is written, and for an empty list as well.
 */
package app.db.repo;

import java.util.ArrayList;
import java.util.List;

import com.quanefen.sight.db.dao.app.RetainerDao;

import app.chat.message.DatabaseQuery;
import app.market.ListingSelection;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteStatement;

public final class MarketSelectionWriter implements DatabaseQuery {
    public final List<ListingSelection> listings;

    /**
     * Keeps the caller's list itself, so changes made to it before execute are seen.
     */
    public MarketSelectionWriter(ArrayList arrayList) {
        this.listings = arrayList;
    }

    @Override
    public final Object execute(SQLiteDatabase sQLiteDatabase) {
        RetainerDao retainerDao = new RetainerDao(sQLiteDatabase);
        for (ListingSelection listingSelection : this.listings) {
            String str = "INSERT OR REPLACE INTO t_market_listing_retainer_selection(retainerId, registeredTown, expiryDate, listingCount, pushStatus) VALUES (?,?,?,?,?)";
            SQLiteDatabase daoDatabase = retainerDao.database;
            SQLiteStatement compileStatement = daoDatabase.compileStatement(str);
            compileStatement.bindString(1, listingSelection.retainerId);
            compileStatement.bindLong(2, listingSelection.registeredTown);
            compileStatement.bindLong(3, listingSelection.expiryDate);
            compileStatement.bindLong(4, listingSelection.listingCount);
            // SQLite has no boolean type, so the flag is stored as 1 or 0.
            compileStatement.bindLong(5, listingSelection.pushStatus ? 1L : 0L);
            compileStatement.execute();
            compileStatement.close();
        }
        return Boolean.TRUE;
    }
}
