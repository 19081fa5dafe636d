package app.request

import com.quanefen.sight.SightApplication

/**
 * The request map and the characterId fixed at construction go to the item service.
 */
class RetainerItemsRequest(val characterId: String) : suspend (Map<String, Any?>) -> Any? {
    override suspend operator fun invoke(data: Map<String, Any?>): Any? {
        return SightApplication.instance.itemService.getRetainerItems(data, this.characterId)
    }
}
