package app.dto2

/** An item row of an item list (the venture item pickers name it alone). */
typealias ItemEntry = ItemListDto.ItemEntry
