/*
 * Wraps one call that fetches a character's completed quests as a suspend function of request
 * headers, so a caller supplies headers and awaits the Retrofit response.
 */
package app.request

import com.quanefen.sight.SightApplication
import com.quanefen.sight.dto.response.CompletedQuestsResponse
import retrofit2.Response

class CompletedQuestsRequest(
    private val userId: String,
    private val characterId: String
) : suspend (Map<String, String>) -> Response<CompletedQuestsResponse> {

    override suspend fun invoke(headers: Map<String, String>): Response<CompletedQuestsResponse> {
        // The service is looked up on every invocation, so nothing is cached in the request.
        val service = SightApplication.instance.characterAppDataService
        return service.getCompletedQuests(headers, userId, characterId)
    }

}
