/*
 * Replaces the current character's stored completed quests with those in a response, then runs
 * onComplete; a null response does neither.
 */
package app.chatlog

import com.quanefen.sight.SightApplication
import com.quanefen.sight.dto.response.CompletedQuestsResponse

internal class SyncResponseHandler(
    private val owner: StainQuestSync,
    private val onComplete: (() -> Unit)?
) : (CompletedQuestsResponse?) -> Unit {
    override fun invoke(response: CompletedQuestsResponse?) {
        if (response == null) return
        // Deleting first means quests absent from the response are dropped rather than kept.
        owner.completedQuestDao.deleteByCharacterId(SightApplication.instance.getMyCharacterId())
        owner.completedQuestDao.insertAll(response.to())
        onComplete?.invoke()
    }
}
