package app.db.repo

import app.key.ListingDetail
import net.sqlcipher.database.SQLiteDatabase

/**
 * The market towns of game.sqlite: each row as a ListingDetail of its key (a listing's
 * registerTown) and the theme attribute of its icon.
 */
class TownQuery {
    fun query(db: SQLiteDatabase): List<ListingDetail> {
        val result = ArrayList<ListingDetail>()
        db.rawQuery("SELECT Key, SightIcon FROM Town", null).use { cursor ->
            while (cursor.moveToNext()) {
                result.add(ListingDetail(cursor.getInt(0), cursor.getString(1)))
            }
        }
        return result
    }
}
