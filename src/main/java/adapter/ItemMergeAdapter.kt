package adapter

/** The view setup's name for the merge screen's list adapter. */
typealias ItemMergeAdapter = app.ui.adapter.InventoryAdapter
