/*
 * Finds stain-condition quest ids that the current character has not yet stored as completed. It
 * requests completion records for those ids and inserts any response into the completed-quest
 * table. The quest id list is cached in settings as JSON after its first load. completedQuestDao
 * fetches the DAO from the shared database provider on each access.
 */
package app.chatlog

import app.db.SightDatabaseProvider
import app.db.dao.CompletedQuestDao
import app.db.repo.GameDataRepository
import com.google.gson.Gson
import app.request.RequestHost
import com.quanefen.sight.SightApplication
import com.quanefen.sight.common.util.SettingUtil
import com.google.gson.reflect.TypeToken

class StainQuestSync {

    val databaseProvider: SightDatabaseProvider = SightDatabaseProvider.getInstance()

    val completedQuestDao: CompletedQuestDao
        get() = databaseProvider.getDatabase().completedQuestDao()

    fun syncStainConditionQuests() {
        // The empty default marks a missing cache, which sends control to the load-and-save
        // branch.
        val str = SettingUtil.getStringOrDefault("stain_condition_quests", "")!!
        // Use the cached quest ids when present, otherwise load and cache them
        val questIds = if (str.isNotEmpty()) {
            Gson().fromJson<List<Int>>(str, object : TypeToken<List<Int>>() {}.type)
        } else {
            val loaded = GameDataRepository.loadStainQuestIds()
            SettingUtil.saveObject(loaded, "stain_condition_quests")
            loaded
        }

        val dao = completedQuestDao
        val myId = SightApplication.instance.getMyCharacterId()
        val storedIds = dao.getCompletedQuests(myId).map { it.quest }

        // Only ids not already stored are sent. For example, quests [1,2,3] with stored [2]
        // submits "1,3". A null parsed list submits nothing.
        val toSubmit = questIds?.filter { !storedIds.contains(it) } ?: emptyList()
        submitCompletedQuests(toSubmit, null)
    }

    fun submitCompletedQuests(questIds: List<Int>, onComplete: (() -> Unit)?) {
        // An empty list skips the request but still runs onComplete, so callers get their callback
        // either way.
        if (questIds.isEmpty()) {
            onComplete?.invoke()
            return
        }
        val requestHost = RequestHost.getInstance()
        val myId = SightApplication.instance.getMyCharacterId()
        requestHost.requestCompletedQuests(
            myId,
            questIds.joinToString(","),
            { response ->
                if (response != null) {
                    // Response rows are added to existing rows without clearing them first.
                    completedQuestDao.insertAll(response.to())
                }
            },
            { onComplete?.invoke() },
            true
        )
    }
}
