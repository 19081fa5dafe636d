package app.request

import com.quanefen.sight.SightApplication

class CompletedQuestsRequest(
    private val userId: String,
    private val characterId: String
) {

    /**
     * Headers pass through unchanged, and the service result is returned as is.
     */
    suspend operator fun invoke(headers: Map<String, String>): Any? {
        val service = SightApplication.instance.characterAppDataService
        return service.getCompletedQuests(headers, userId, characterId)
    }

}
