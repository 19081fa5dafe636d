package app.ui.handlers

import app.dto2.ItemListDto

// The item storage tabs and items under the names their listeners give them.

/** The search text of the storage tabs: what setQuery stores. */
var ItemStorageTabView.query: String
    get() = defaultQuery
    set(value) = setQuery(value)

/** An item's name as a name match reads it: the crafter's signature, null when unsigned. */
val ItemListDto.ItemRecord.name: String? get() = signatureName

/** A callback handed an error as it came. */
typealias SuccessCallback = (Throwable) -> Unit
