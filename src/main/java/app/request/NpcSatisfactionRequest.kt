/*
 * A suspend function bound to one NPC id and one world id; each call sends both, with the
 * parameter map, to the widget API service's satisfaction call.
 */
package app.request

import com.quanefen.sight.SightApplication
import com.quanefen.sight.dto.response.SatisfactionNpcsResponse
import retrofit2.Response

class NpcSatisfactionRequest(private val npcId: String, private val worldId: String) : suspend (Map<String, String>) -> Response<SatisfactionNpcsResponse> {
    override suspend fun invoke(data: Map<String, String>): Response<SatisfactionNpcsResponse> =
        SightApplication.instance.widgetApiService.getNpcSatisfaction(data, npcId, worldId)
}
