package app.stamp

import android.content.Context
import androidx.activity.UtilityHelpers
import app.chat.message.AppDatabase
import app.ui.adapter.StampCategoryAdapter
import com.quanefen.sight.common.util.ResourceHelper

/**
 * The stamp groups of sight.sqlite (SightStampCategory, by display order; the label is the string
 * its tag names), each with its stamps (SightStamp of that category, DisplayOrder < 0 hidden), as
 * the stamp picker (StampCategoryAdapter) lists them.
 */
fun loadStampCategories(context: Context): List<Pair<StampCategoryAdapter.StampCategory, List<Quest>>> {
    val openHelper = AppDatabase.getInstance(context, "sight.sqlite") ?: return emptyList()
    val database = UtilityHelpers.beginSqlTransaction(openHelper, openHelper.passphrase, "PRAGMA main.locking_mode = NORMAL")
    try {
        val categories = ArrayList<Pair<StampCategoryAdapter.StampCategory, List<Quest>>>()
        database.rawQuery("SELECT Key, Tag FROM SightStampCategory ORDER BY DisplayOrder", arrayOf()).use { cursor ->
            while (cursor.moveToNext()) {
                val key = cursor.getInt(0)
                val stamps = ArrayList<Quest>()
                database.rawQuery(
                    "SELECT Key, DisplayOrder, Image FROM SightStamp WHERE Category = ? AND DisplayOrder >= 0 ORDER BY DisplayOrder",
                    arrayOf(key.toString())
                ).use { stamp ->
                    while (stamp.moveToNext()) stamps.add(Quest(stamp.getInt(0), stamp.getInt(1), stamp.getString(2)))
                }
                categories.add(StampCategoryAdapter.StampCategory(key, ResourceHelper.resolveText(context, cursor.getString(1), null)) to stamps)
            }
        }
        database.setTransactionSuccessful()
        return categories
    } finally {
        database.endTransaction()
    }
}
