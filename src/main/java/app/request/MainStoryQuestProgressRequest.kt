package app.request

import com.quanefen.sight.SightApplication

class MainStoryQuestProgressRequest(private val characterId: String) {

    /**
     * Unlike completed quests, this lookup needs only the character and no user id.
     */
    suspend operator fun invoke(headers: Map<String, String>): Any? {
        val service = SightApplication.instance.characterAppDataService
        return service.getMainStoryQuestProgress(headers, characterId)
    }

}
