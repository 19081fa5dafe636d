package app.db.repo

import android.content.ContentValues
import app.chat.message.AppDatabase
import app.chatlog.CharacterInfo
import app.dto2.AccountInfo
import app.dto2.ItemListDto
import com.quanefen.sight.SightApplication
import net.sqlcipher.database.SQLiteDatabase

/**
 * The signed-in character's stored data in app.db: its world status (t_character_world) and its
 * stored items.
 */
object AppServiceLocator {

    private fun appDb(): SQLiteDatabase? {
        val db = AppDatabase.getInstance(SightApplication.instance.applicationContext, AppDatabase.APP_DB)
        return db?.getWritableDatabase(db.passphrase)
    }

    /** The stored world status of the signed-in character, or null when none is stored. */
    @JvmStatic
    fun loadAccountInfo(): AccountInfo? {
        val database = appDb() ?: return null
        database.rawQuery(
            "SELECT * FROM t_character_world WHERE characterId = ?",
            arrayOf(SightApplication.instance.getMyCharacterId())
        ).use { cursor ->
            if (!cursor.moveToFirst()) return null
            return AccountInfo(
                cursor.getString(cursor.getColumnIndexOrThrow("characterId")),
                cursor.getString(cursor.getColumnIndexOrThrow("characterName")) ?: "",
                cursor.getInt(cursor.getColumnIndexOrThrow("level")),
                cursor.getString(cursor.getColumnIndexOrThrow("worldName")) ?: "",
                cursor.getString(cursor.getColumnIndexOrThrow("homeWorld")),
                cursor.getString(cursor.getColumnIndexOrThrow("currentWorld")),
                cursor.getInt(cursor.getColumnIndexOrThrow("getBagFlag")) != 0
            )
        }
    }

    @JvmStatic
    fun getAccountInfo(): AccountInfo? = loadAccountInfo()

    @JvmStatic
    fun accountInfo(): AccountInfo? = loadAccountInfo()

    /** For screens only reached once the account is stored. */
    @JvmStatic
    fun currentAccount(): AccountInfo = checkNotNull(loadAccountInfo())

    @JvmStatic
    fun getAccount(): AccountInfo = currentAccount()

    /** Stores the received world status, keeping the stored maintenance end. */
    @JvmStatic
    fun updateAccountInfo(info: AccountInfo): Boolean {
        val database = appDb() ?: return false
        val values = ContentValues()
        values.put("characterName", info.characterName)
        values.put("level", info.level)
        values.put("worldName", info.worldName)
        values.put("homeWorld", info.homeWorld)
        values.put("currentWorld", info.currentWorld)
        values.put("getBagFlag", info.bagFlag)
        if (database.update("t_character_world", values, "characterId = ?", arrayOf(info.characterId)) > 0) {
            return true
        }
        values.put("characterId", info.characterId)
        return database.insert("t_character_world", null, values) != -1L
    }

    /** Keeps the end time of the game maintenance that stopped the signed-in character's request. */
    @JvmStatic
    fun saveMaintenanceEnd(value: Int): Boolean {
        val database = appDb() ?: return false
        val values = ContentValues()
        values.put("maintenanceEnd", value)
        return database.update(
            "t_character_world", values, "characterId = ?", arrayOf(SightApplication.instance.getMyCharacterId())
        ) > 0
    }

    // The stored items and their flags, as read by the storage functions of this package

    @JvmStatic
    fun loadAllStorage(characterId: String): Map<String, List<ItemListDto.ItemEntry>> = app.db.repo.loadAllStorage(characterId)

    @JvmStatic
    fun getCharacterGil(characterId: String): Long = app.db.repo.getCharacterGil(characterId)

    @JvmStatic
    fun getCharacterInfo(characterId: String): CharacterInfo? = app.db.repo.getCharacterInfo(characterId)

    @JvmStatic
    fun loadItemsByCategory(category: Int, characterId: String): List<ItemListDto.ItemEntry> =
        app.db.repo.loadItemsByCategory(category, characterId)

    @JvmStatic
    fun getRetainerItems(retainerId: String): Map<String, List<ItemListDto.ItemEntry>> = app.db.repo.getRetainerItems(retainerId)

    @JvmStatic
    fun updateCharacterFlag(updated: Long, cid: String, isRetainer: Boolean) =
        app.db.repo.updateCharacterFlag(updated, cid, isRetainer)
}
