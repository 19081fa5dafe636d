package app.ui.adapter

/** The merge screen's storage list under the name the click dispatcher uses. */
typealias ItemMergeAdapter = InventoryAdapter
