package app.db.repo

import app.chat.message.DatabaseQuery
import app.key.IntStringKey
import app.key.ItemInfo
import app.key.MateriaData
import net.sqlcipher.database.SQLiteDatabase

/**
 * The caps on what an item's materia may add, per parameter: the item's own bonus on that
 * parameter (its HQ bonuses when hq is 1). A parameter the item has no bonus on is left out.
 */
class ChatScreen(
    private val hq: Int,
    private val item: ItemInfo,
    private val materias: List<MateriaData>
) : DatabaseQuery {

    fun run(db: SQLiteDatabase): Map<IntStringKey, Int> {
        val bonuses = (if (hq == 1) item.itemData?.hqBonuses else item.itemData?.bonuses).orEmpty()
        val caps = LinkedHashMap<IntStringKey, Int>()
        for (materia in materias) {
            val bonus = bonuses.firstOrNull { it.type == materia.parameter.code } ?: continue
            caps[materia.parameter] = bonus.value
        }
        return caps
    }

    override fun execute(db: SQLiteDatabase): Any? = run(db)
}
