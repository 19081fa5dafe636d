package app.dto2

import java.io.Serializable

/**
 * The server's answer to selling or discarding an item: the entries that changed (the item's
 * remaining stack and the gil), as they now are.
 */
class ProcessItemDto(
    val result: List<ItemListDto.CharacterStatusEntry>?
) : Serializable
