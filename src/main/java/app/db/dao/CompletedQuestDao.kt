/*
 * Completed quests per character: read, added in bulk and cleared by cid.
 */
package app.db.dao

import app.dto.CompletedQuestDto

interface CompletedQuestDao {
    fun deleteByCid(cid: String)
    fun getCompletedQuests(cid: String): List<CompletedQuestDto>
    fun insertAll(list: List<CompletedQuestDto>)
}
