package app.db.repo

import app.common.data.SightRepository
import app.key.ItemActionFlag
import item.ItemAction
import net.sqlcipher.database.SQLiteDatabase

/**
 * The item (catalog id) that unlocks one acquisition of an action type in game.sqlite: the item
 * whose category is the type's (ITEM_CATEGORY_MINION for minions) with the acquisition id as its
 * argument. Null when no item does.
 */
class FindItemActionQuery(private val actionType: ItemAction.ActionType, private val acquisitionId: Int) {
    fun execute(database: SQLiteDatabase): ItemActionFlag? {
        val category = SightRepository.getCategoryIdByName("ITEM_CATEGORY_" + actionType.name.uppercase())
        database.rawQuery(
            "SELECT Key FROM Item WHERE Category = ? AND CategoryArg = ?",
            arrayOf(category.toString(), acquisitionId.toString())
        ).use { cursor ->
            return if (cursor.moveToFirst()) ItemActionFlag(cursor.getInt(0), actionType, acquisitionId) else null
        }
    }
}
