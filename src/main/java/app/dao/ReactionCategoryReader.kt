package app.dao

import app.model.ReactionGroup
import net.sqlcipher.database.SQLiteDatabase

/**
 * The reaction tabs of the chat reaction panel (SightReactionCategory in sight.sqlite) in display
 * order.
 */
class ReactionCategoryReader {
    fun readCategories(db: SQLiteDatabase): List<ReactionGroup> {
        val groups = ArrayList<ReactionGroup>()
        db.rawQuery("SELECT Key, Icon FROM SightReactionCategory ORDER BY DisplayOrder", null).use { cursor ->
            while (cursor.moveToNext()) {
                groups.add(ReactionGroup(cursor.getInt(0), cursor.getString(1)))
            }
        }
        return groups
    }
}
