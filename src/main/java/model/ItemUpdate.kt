package model

import app.dto2.ItemListDto

/**
 * The server's answer to a market purchase: the bought item as it now is in the bag, or, for a
 * crystal, the crystal entry (one of the two is set); whether the bag already held the item; and
 * the gil left.
 */
data class ItemUpdate(
    val bag: ItemListDto.CharacterStatusEntry?,
    val crystal: ItemListDto.CharacterStatusEntry?,
    val exists: Boolean,
    val currencyStack: Int
)
