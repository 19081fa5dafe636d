package app.ui.adapter

import app.dto2.ItemListDto

/**
 * Data class, so two entries are equal when all four fields match.
 */
data class ItemMergeStorageData(
  val storage: ItemListDto.Inventory,
  val bagAcquired: Boolean,
  val enable: Boolean,
  val mergeItemList: List<MergeItem>,
) {
  // The merge screen's names for the storage and its rows
  val owner: ItemListDto.Inventory get() = storage
  val items: List<MergeItem> get() = mergeItemList
}
