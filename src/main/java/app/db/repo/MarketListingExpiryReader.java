/*
 * Prunes old rows from t_market_listing_expiry, then returns the item ids still recorded for one
 * catalog id. The prune runs before the read on the same database, so a row past the cutoff is not
 * returned.
 */
package app.db.repo;

import android.database.Cursor;

import com.quanefen.sight.db.dao.app.AppCacheDao;

import java.util.ArrayList;
import java.util.List;

import app.chat.message.DatabaseQuery;

import net.sqlcipher.database.SQLiteDatabase;

public final class MarketListingExpiryReader implements DatabaseQuery {

    public final Integer catalogId;

    public MarketListingExpiryReader(Integer catalogId) {
        this.catalogId = catalogId;
    }

    @Override
    public final Object execute(SQLiteDatabase db) {
        AppCacheDao appCacheDao = new AppCacheDao(db);
        // The cutoff is now minus appCacheDao.kind times 1000. With kind 300 and now at
        // 1,000,000,000, rows with createdAt before 999,700,000 are deleted.
        Long timestamp = System.currentTimeMillis() - (appCacheDao.kind * 1000);
        db.delete("t_market_listing_expiry", "createdAt < ?", new String[]{String.valueOf(timestamp)});

        String[] selectionArgs = new String[]{String.valueOf(catalogId)};
        Cursor cursor = db.query("t_market_listing_expiry", null, "catalogId = ?", selectionArgs, null, null, null);
        List<String> itemIds = new ArrayList<>();
        try {
            while (cursor.moveToNext()) {
                String itemId = cursor.getString(cursor.getColumnIndex("itemId"));
                itemIds.add(itemId);
            }
        } finally {
            // The cursor is closed in finally, so a failing read does not leave it open.
            cursor.close();
        }

        return itemIds;
    }

    /** The item ids of this catalog id's listings bought a short while ago. */
    @SuppressWarnings("unchecked")
    public final List<String> readExpiredListing(SQLiteDatabase db) {
        return (List<String>) execute(db);
    }
}
