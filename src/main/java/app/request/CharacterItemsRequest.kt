/*
 * Fetches character items from the item service with the caller's parameters and returns the raw
 * Retrofit response.
 */
package app.request

import app.dto2.ItemListDto
import com.quanefen.sight.SightApplication
import retrofit2.Response

class CharacterItemsRequest : suspend (Map<String, String>) -> Response<ItemListDto> {

    override suspend fun invoke(params: Map<String, String>): Response<ItemListDto> = SightApplication.instance.itemService.getCharacterItems(params)
}
