package app.ui.handlers

import app.dto2.ItemListDto
import app.key.ItemInfo

// The parts of a listed item under the names the price watcher reads them by.

/** The item's game data row. */
internal val ItemListDto.ItemEntry.detail: ItemInfo get() = info!!

/** The stored item record (stack, price). */
internal val ItemListDto.ItemEntry.entry: ItemListDto.ItemRecord get() = item

/** The item record, whose [key] tells the kind of item. */
internal val ItemListDto.ItemEntry.content: ItemListDto.ItemRecord get() = item

/** The kind of item (its catalog id), shared by every stack of that item. */
internal val ItemListDto.ItemRecord.key: Int get() = catalogId
