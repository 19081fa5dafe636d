package app.dto2

import java.io.Serializable

/**
 * The server's answer to a new listing: the item as it now sits in the retainer's listings.
 */
class SellItemDto(
    val item: ItemListDto.CharacterStatusEntry?
) : Serializable
