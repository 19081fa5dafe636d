package app.quanefen.callbacks

import app.dto2.ItemListDto
import app.key.ItemInfo

// The names the item menu cases read an item entry and its master data by

internal val ItemListDto.ItemEntry.record: ItemListDto.ItemRecord get() = item

internal val ItemListDto.ItemRecord.id: String get() = itemId

/** The shop price; 0 or null when the item can't be sold to a shop. */
internal val ItemInfo.price: Int? get() = sellPrice

/** Untradable. */
internal val ItemInfo.isEx: Boolean get() = disablePassedOthers
