package app.request

import com.quanefen.sight.SightApplication
import java.io.Serializable

/**
 * Passes params unchanged to the item service's getCharacterItems.
 */
class CharacterItemsRequest {

    suspend operator fun invoke(params: Map<String, Serializable>) = SightApplication.instance.itemService.getCharacterItems(params)
}
