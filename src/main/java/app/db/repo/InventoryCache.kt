package app.db.repo

import androidx.activity.UtilityHelpers
import app.chatlog.CharacterInfo
import app.dto2.ItemListDto.ItemEntry
import app.state.StorageManager
import com.quanefen.sight.SightApplication
import com.quanefen.sight.db.dao.app.ItemAcquisitionDate
import app.chat.message.AppDatabase

fun getRetainerItems(retainerId: String): Map<String, List<ItemEntry>> {
    val manager = StorageManager.instance ?: StorageManager().also { StorageManager.instance = it }
    val cached = manager.getStorageMap(retainerId)
    // An empty cached map counts as a miss, so a retainer with no items queries app.db on every
    // call.
    if (cached.isNotEmpty()) return cached

    // Not cached: load from app.db inside a transaction
    val context = SightApplication.instance.applicationContext
    val helper = AppDatabase.getInstance(context, "app.db")
    val dbResult: Map<String, List<ItemEntry>>? = if (helper == null) {
        null
    } else {
        // The success mark is set only after the DAO call returns, so an exception skips it while
        // the finally block still ends the transaction.
        val db = UtilityHelpers.beginSqlTransaction(helper, helper.passphrase, "PRAGMA main.locking_mode = NORMAL")
        try {
            val items = db.itemDao().getItemsByUserGrouped(retainerId)
            db.setTransactionSuccessful()
            items
        } finally {
            db.endTransaction()
        }
    }
    // Throws NullPointerException when AppDatabase.getInstance returns null; nothing is cached
    // in that case.
    val loaded = dbResult!!
    (StorageManager.instance ?: StorageManager().also { StorageManager.instance = it })
        .setCharacterStorage(retainerId, loaded)
    return loaded
}

/**
 * Writes an acquisition row for cid and discards the result; it leaves StorageManager.dao and
 * acquisitionKey unchanged, so getCharacterGil can keep returning its cached value.
 */
fun updateCharacterFlag(updated: Long, cid: String, isRetainer: Boolean) {
    val context = SightApplication.instance.applicationContext
    val helper = AppDatabase.getInstance(context, "app.db")
    val saved: Boolean? = if (helper == null) {
        null
    } else {
        val db = UtilityHelpers.beginSqlTransaction(helper, helper.passphrase, "PRAGMA main.locking_mode = NORMAL")
        try {
            val inserted = db.itemDao().insertAcquisitionDate(cid, isRetainer, updated)
            db.setTransactionSuccessful()
            inserted
        } finally {
            db.endTransaction()
        }
    }
    // Throws NullPointerException when AppDatabase.getInstance returned null, so callers see the
    // missing database as an exception rather than a return value.
    saved!!
}

fun getStorageItems(characterId: String, storageType: String): List<ItemEntry> {
    val manager = StorageManager.instance ?: StorageManager().also { StorageManager.instance = it }
    val cached = manager.getItems(characterId, storageType)
    // An empty cached list is treated as a miss, the same as in getRetainerItems.
    if (cached.isNotEmpty()) return cached

    // Not cached: load from app.db inside a transaction
    val context = SightApplication.instance.applicationContext
    val helper = AppDatabase.getInstance(context, "app.db")
    val dbResult: List<ItemEntry>? = if (helper == null) {
        null
    } else {
        val db = UtilityHelpers.beginSqlTransaction(helper, helper.passphrase, "PRAGMA main.locking_mode = NORMAL")
        try {
            val items = db.itemDao().getItemsByUserAndLocation(characterId, storageType)
            db.setTransactionSuccessful()
            items
        } finally {
            db.endTransaction()
        }
    }
    // The singleton is re-read here, so if StorageManager.instance was replaced during the query,
    // the new instance receives the list.
    val loaded = dbResult!!
    (StorageManager.instance ?: StorageManager().also { StorageManager.instance = it })
        .setStorageItems(characterId, storageType, loaded)
    return loaded
}

/**
 * Returns one entry per requested type in the order given; a type listed twice keeps a single key
 * at its first position.
 */
fun getStorageByTypes(characterId: String, types: List<String>): LinkedHashMap<String, List<ItemEntry>> {
    val result = linkedMapOf<String, List<ItemEntry>>()

    types.forEach { type ->
        val manager = StorageManager.instance ?: StorageManager().also { StorageManager.instance = it }
        result[type] = manager.getItems(characterId, type)
    }

    // The filtered map still holds the empty lists and is passed whole to the DAO as the set of
    // types to load; for example, types [A, B] with A cached (3 items) and B empty give missing =
    // {B=[]}.
    val missing = result.filterValues { it.isEmpty() }

    if (missing.isNotEmpty()) {
        // Load the empty storages from app.db inside a transaction
        val context = SightApplication.instance.applicationContext
        val helper = AppDatabase.getInstance(context, "app.db")
        val dbResult: Map<String, List<ItemEntry>>? = if (helper == null) {
            null
        } else {
            val db = UtilityHelpers.beginSqlTransaction(helper, helper.passphrase, "PRAGMA main.locking_mode = NORMAL")
            try {
                val items = db.itemDao().getItemsByUserAndTypes(characterId, missing)
                db.setTransactionSuccessful()
                items
            } finally {
                db.endTransaction()
            }
        }
        // Only types present in the database result overwrite their entry; a type the database
        // lacks keeps its empty list, and the complete map, including cached types, is stored
        // back.
        for (type in dbResult!!.keys) {
            val items = dbResult[type] ?: continue
            result[type] = items
        }
        (StorageManager.instance ?: StorageManager().also { StorageManager.instance = it })
            .setCharacterStorage(characterId, result)
    }

    return result
}

/**
 * Counts from the cached list when it is non-empty; a cached count of zero falls through to a
 * database count, and nothing is written back to the cache.
 */
fun xCountStorageItem(characterId: String, storageType: String): Int {
    val manager = StorageManager.instance ?: StorageManager().also { StorageManager.instance = it }
    val cached = manager.getStorageMap(characterId).getOrElse(storageType) { emptyList() }
    if (cached.isNotEmpty()) return cached.size

    // Not cached: count in app.db inside a transaction
    val context = SightApplication.instance.applicationContext
    val helper = AppDatabase.getInstance(context, "app.db")
    val count: Int? = if (helper == null) {
        null
    } else {
        val db = UtilityHelpers.beginSqlTransaction(helper, helper.passphrase, "PRAGMA main.locking_mode = NORMAL")
        try {
            val counted = db.itemDao().countByUserAndLocation(characterId, storageType)
            db.setTransactionSuccessful()
            counted
        } finally {
            db.endTransaction()
        }
    }
    // Throws NullPointerException when no database helper is available.
    return count!!
}

/**
 * Always reads app.db, skipping the cache both before and after the query.
 */
fun loadAllStorage(characterId: String): Map<String, List<ItemEntry>> {
    val context = SightApplication.instance.applicationContext
    val helper = AppDatabase.getInstance(context, "app.db")
    val dbResult: Map<String, List<ItemEntry>>? = if (helper == null) {
        null
    } else {
        val db = UtilityHelpers.beginSqlTransaction(helper, helper.passphrase, "PRAGMA main.locking_mode = NORMAL")
        try {
            val items = db.itemDao().getItemsByUserGrouped(characterId)
            db.setTransactionSuccessful()
            items
        } finally {
            db.endTransaction()
        }
    }
    return dbResult!!
}

fun loadItemsByCategory(category: Int, characterId: String): List<ItemEntry> {
    val manager = StorageManager.instance ?: StorageManager().also { StorageManager.instance = it }
    // Flattens every storage list of the character and keeps the entries whose item.category
    // matches; a character missing from characterData yields an empty list.
    val cached = manager.characterData[characterId]?.storageItemMap
        ?.flatMap { it.value }
        ?.filter { it.item.category == category }
        ?: emptyList()
    if (cached.isNotEmpty()) return cached

    // Not cached: load from app.db inside a transaction
    val context = SightApplication.instance.applicationContext
    val helper = AppDatabase.getInstance(context, "app.db")
    val dbResult: List<ItemEntry>? = if (helper == null) {
        null
    } else {
        val db = UtilityHelpers.beginSqlTransaction(helper, helper.passphrase, "PRAGMA main.locking_mode = NORMAL")
        try {
            val items = db.itemDao().getItemByCategory(characterId, category)
            db.setTransactionSuccessful()
            items
        } finally {
            db.endTransaction()
        }
    }
    val loaded = dbResult!!
    (StorageManager.instance ?: StorageManager().also { StorageManager.instance = it })
        .upsertItems(loaded)
    return loaded
}

fun getItem(itemId: String): ItemEntry? {
    val manager = StorageManager.instance ?: StorageManager().also { StorageManager.instance = it }
    // Looks up itemId through findItemsByName and takes the first match only.
    val cached = manager.findItemsByName(listOf(itemId)).firstOrNull()
    if (cached != null) return cached

    // Not cached: load from app.db inside a transaction
    val context = SightApplication.instance.applicationContext
    val helper = AppDatabase.getInstance(context, "app.db")
    val item: ItemEntry? = if (helper == null) {
        null
    } else {
        val db = UtilityHelpers.beginSqlTransaction(helper, helper.passphrase, "PRAGMA main.locking_mode = NORMAL")
        try {
            val found = db.itemDao().getItemById(itemId)
            db.setTransactionSuccessful()
            found
        } finally {
            db.endTransaction()
        }
    }
    // A missing row or a missing database helper both return null here, and nothing is cached in
    // either case.
    if (item == null) return null
    (StorageManager.instance ?: StorageManager().also { StorageManager.instance = it })
        .upsertItems(listOf(item))
    return item
}

/**
 * Remembers which characterId the object now in StorageManager.state was loaded for.
 */
private var characterInfoKey: Pair<String, CharacterInfo>? = null

fun getCharacterInfo(characterId: String): CharacterInfo? {
    val manager = StorageManager.instance ?: StorageManager().also { StorageManager.instance = it }
    val cached = manager.state
    // A hit needs both the same id and the same object (identity check), so a state replaced
    // elsewhere or a different character forces a reload.
    if (cached != null && characterInfoKey?.let { it.first == characterId && it.second === cached } == true) return cached

    // Not cached: load from app.db inside a transaction
    val context = SightApplication.instance.applicationContext
    val helper = AppDatabase.getInstance(context, "app.db")
    val info: CharacterInfo? = if (helper == null) {
        null
    } else {
        val db = UtilityHelpers.beginSqlTransaction(helper, helper.passphrase, "PRAGMA main.locking_mode = NORMAL")
        try {
            val found = db.characterDao().getCharacterInfo(characterId)
            db.setTransactionSuccessful()
            found
        } finally {
            db.endTransaction()
        }
    }
    // Returns null without touching the cache when the helper is missing or the row is absent.
    if (info == null) return null
    (StorageManager.instance ?: StorageManager().also { StorageManager.instance = it }).state = info
    // Set after state so that the identity check in the next call matches this exact object.
    characterInfoKey = characterId to info
    return info
}

/**
 * Pairs cid with the acquisition object stored in StorageManager.dao, checked by identity as in
 * getCharacterInfo.
 */
private var acquisitionKey: Pair<String, ItemAcquisitionDate>? = null

fun getCharacterGil(cid: String): Long {
    val manager = StorageManager.instance ?: StorageManager().also { StorageManager.instance = it }
    val cached = manager.dao
    // On a hit, returns the cached object's updatedAt without a database read.
    if (cached != null && acquisitionKey?.let { it.first == cid && it.second === cached } == true) return cached.updatedAt

    // Not cached: load from app.db inside a transaction
    val context = SightApplication.instance.applicationContext
    val helper = AppDatabase.getInstance(context, "app.db")
    val acquisition: ItemAcquisitionDate? = if (helper == null) {
        null
    } else {
        val db = UtilityHelpers.beginSqlTransaction(helper, helper.passphrase, "PRAGMA main.locking_mode = NORMAL")
        try {
            val found = db.itemDao().getAcquisitionDateByCid(cid)
            db.setTransactionSuccessful()
            found
        } finally {
            db.endTransaction()
        }
    }
    // Returns 0L when there is no row or no database helper, so callers cannot tell these apart
    // from a stored zero.
    if (acquisition == null) return 0L
    (StorageManager.instance ?: StorageManager().also { StorageManager.instance = it }).dao = acquisition
    acquisitionKey = cid to acquisition
    return acquisition.updatedAt
}

/**
 * Delegates unchanged to xCountStorageItem, with the same cache and null behaviour.
 */
fun countStorageItems(characterId: String, storageType: String): Int = xCountStorageItem(characterId, storageType)

// The signed-in character's stored world status, for screens reached only once it is stored
fun readAccountInfo(): app.dto2.AccountInfo = AppServiceLocator.currentAccount()
