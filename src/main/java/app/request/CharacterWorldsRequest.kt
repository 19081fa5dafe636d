package app.request

import com.quanefen.sight.SightApplication

class CharacterWorldsRequest {
    /**
     * Forwards the request data unchanged to the item service's character worlds call.
     */
    suspend operator fun invoke(data: MutableMap<String, String>): ApiResponse<CharacterWorldsResponse> =
        SightApplication.instance.itemService.getCharacterWorlds(data)
}
