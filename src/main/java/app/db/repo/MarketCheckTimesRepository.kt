package app.db.repo

import android.content.ContentValues
import app.chat.message.AppDatabase
import com.quanefen.sight.SightApplication
import net.sqlcipher.database.SQLiteDatabase

/**
 * The times of day at which the market favorites are checked, as last received from the server
 * (t_market_item_check_times in app.db).
 */
object MarketCheckTimesRepository {

    private fun appDb(): SQLiteDatabase? {
        val db = AppDatabase.getInstance(SightApplication.instance.applicationContext, AppDatabase.APP_DB)
        return db?.getWritableDatabase(db.passphrase)
    }

    /** The stored check times in ascending order; empty when none are stored. */
    @JvmStatic
    fun readTimes(): List<Int> {
        val database = appDb() ?: return emptyList()
        val times = ArrayList<Int>()
        database.rawQuery("SELECT checkTime FROM t_market_item_check_times ORDER BY checkTime", null).use { cursor ->
            while (cursor.moveToNext()) {
                times.add(cursor.getInt(0))
            }
        }
        return times
    }

    /** Replaces the stored check times. */
    @JvmStatic
    fun writeTimes(times: List<Int>) {
        val database = appDb() ?: return
        database.beginTransaction()
        try {
            database.delete("t_market_item_check_times", null, null)
            times.forEach { time ->
                val values = ContentValues()
                values.put("checkTime", time)
                database.insertWithOnConflict("t_market_item_check_times", null, values, SQLiteDatabase.CONFLICT_IGNORE)
            }
            database.setTransactionSuccessful()
        } finally {
            database.endTransaction()
        }
    }

    @JvmStatic
    fun readMarketItemCheckTimes(): List<Int> = readTimes()

    @JvmStatic
    fun saveMarketItemCheckTimes(times: List<Int>) = writeTimes(times)
}
