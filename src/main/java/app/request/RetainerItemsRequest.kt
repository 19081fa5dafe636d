/*
 * Fetches a character's retainer items by passing the request data map and the character id to the
 * item service.
 */
package app.request

import app.dto2.ItemListDto
import com.quanefen.sight.SightApplication
import retrofit2.Response

class RetainerItemsRequest(val characterId: String) : suspend (Map<String, String>) -> Response<ItemListDto> {
    override suspend fun invoke(data: Map<String, String>): Response<ItemListDto> {
        return SightApplication.instance.itemService.getRetainerItems(data, this.characterId)
    }
}
