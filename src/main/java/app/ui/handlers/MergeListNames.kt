package app.ui.handlers

import app.ui.adapter.InventoryAdapter
import app.ui.adapter.ItemMergeStorageData

/** A storage of the merge list was picked for merging. */
fun InventoryAdapter.OnItemCheckListener.onMergeRequested(storage: ItemMergeStorageData) = onCharacterChosen(storage)
