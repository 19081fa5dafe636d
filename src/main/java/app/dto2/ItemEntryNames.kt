package app.dto2

import app.key.ItemInfo

// The names the item menu handlers read an item entry and its master data by

/** The master data of the entry's item; it must be resolved. */
val ItemListDto.ItemEntry.catalog: ItemInfo get() = info!!

/** The shop price; 0 or null when the item can't be sold to a shop. */
val ItemInfo.price: Int? get() = sellPrice

/** Untradable. */
val ItemInfo.isEx: Boolean get() = disablePassedOthers
