/*
 * One retainer venture task list setting per character, keyed by cid. Its sort order, default list
 * and whether unavailable tasks show can each be updated on its own.
 */
package app.db.dao

import app.dto.RetainerVentureTaskListSettingDto

interface ListStore {
    fun insert(item: RetainerVentureTaskListSettingDto)
    fun deleteByCid(cid: String)
    fun updateSortOrder(sortOrder: String, cid: String)
    fun updateDefaultList(defaultList: String, cid: String)
    fun updateShowUnavailable(cid: String, showUnavailable: Boolean)
    fun findByCid(cid: String): RetainerVentureTaskListSettingDto?
}
