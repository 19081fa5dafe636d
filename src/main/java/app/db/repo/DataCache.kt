package app.db.repo

import app.dto2.EntryData

/**
 * Character profiles fetched during this run, by character id (the user's own character under the
 * empty id), so a profile sheet can be shown again without a new request.
 */
object DataCache {

    private val entries = HashMap<String, EntryData.Payload>()

    @JvmStatic
    @Synchronized
    fun store(payload: EntryData.Payload) {
        entries[payload.id ?: ""] = payload
    }

    @JvmStatic
    fun put(payload: EntryData.Payload) = store(payload)

    @JvmStatic
    @Synchronized
    fun get(characterId: String?): EntryData.Payload? = entries[characterId ?: ""]

    @JvmStatic
    fun getEntry(entryId: String?): EntryData.Payload? = get(entryId)
}
