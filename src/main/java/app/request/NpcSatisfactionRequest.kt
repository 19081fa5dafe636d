package app.request

import com.quanefen.sight.SightApplication

class NpcSatisfactionRequest(private val npcId: String, private val worldId: String) {
    /**
     * npcId and worldId are passed as given to the widget service.
     */
    suspend operator fun invoke(data: MutableMap<String, String>): ApiResponse<NpcSatisfactionResponse> =
        SightApplication.instance.widgetApiService.getNpcSatisfaction(data, npcId, worldId)
}
