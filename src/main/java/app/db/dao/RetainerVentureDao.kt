package app.db.dao

import app.dto.RetainerVentureHistoryDto

/**
 * Data access object for retainer venture history.
 *
 * Manages venture task dispatch records for each retainer, keyed by character,
 * retainer, and class job.
 */
interface RetainerVentureDao {

    /**
     * Deletes all venture history for a character.
     */
    fun deleteByCid(cid: String)

    /**
     * Inserts or replaces a venture history entry.
     */
    fun insert(entry: RetainerVentureHistoryDto)

    /**
     * Deletes a specific venture history entry.
     */
    fun delete(entry: RetainerVentureHistoryDto)

    /**
     * Inserts or replaces the given entry for its retainer, character and class job,
     * then deletes the oldest entry if more than 20 remain.
     */
    fun upsert(entry: RetainerVentureHistoryDto) {
        delete(entry)
        insert(entry)
        // The limit is checked only after the insert, so the key can briefly hold one row over 20.
        if (count(entry.retainerId, entry.cid, entry.classJob) > 20) {
            // RetainerVentureDaoImpl.findLatest returns at most one row, so one upsert prunes at
            // most one entry.
            findLatest(entry.retainerId, entry.cid, entry.classJob).forEach {
                delete(it)
            }
        }
    }

    /**
     * Deletes all venture history for a specific retainer, character, and class job.
     */
    fun deleteByKey(retainerId: String?, cid: String?, classJob: String?)

    /**
     * Counts the number of venture history entries for a retainer/character/class job.
     */
    fun count(retainerId: String?, cid: String?, classJob: String?): Int

    /**
     * Finds the oldest venture entry, used for pruning.
     */
    fun findLatest(retainerId: String?, cid: String?, classJob: String?): List<RetainerVentureHistoryDto>

    /**
     * Retrieves the 20 most recent venture entries.
     */
    fun getRecentHistory(retainerId: String, cid: String, classJob: String): List<RetainerVentureHistoryDto>
}
