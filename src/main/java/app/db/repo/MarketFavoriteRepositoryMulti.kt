/*
 * Reads every row of t_market_favorite into CategoryFilter objects, opening app.db inline, since
 * as an extension it cannot call the object's private appDb().
 */
package app.db.repo

import app.chat.message.AppDatabase
import app.dto2.CategoryFilter
import com.quanefen.sight.SightApplication

/** Every stored favorite, in table order; empty without a database. */
fun MarketFavoriteRepository.readAll(): MutableList<CategoryFilter> {
    val favorites = ArrayList<CategoryFilter>()
    val helper = AppDatabase.getInstance(SightApplication.instance.applicationContext, AppDatabase.APP_DB) ?: return favorites
    val database = helper.getWritableDatabase(helper.passphrase)
    database.rawQuery("SELECT id, hqState, targetPrice, notifyEnabled FROM t_market_favorite", null).use { cursor ->
        while (cursor.moveToNext()) {
            // Columns 1 to 3 may be NULL; isNull keeps a missing hqState, targetPrice or
            // notifyEnabled as null rather than 0 or false, the same way find() reads them.
            favorites.add(
                CategoryFilter(
                    cursor.getInt(0),
                    if (cursor.isNull(1)) null else cursor.getInt(1),
                    if (cursor.isNull(2)) null else cursor.getInt(2),
                    if (cursor.isNull(3)) null else cursor.getInt(3) != 0
                )
            )
        }
    }
    return favorites
}
