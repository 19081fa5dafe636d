package app.ui.adapter

import app.dto2.ItemListDto

/**
 * Only checked, otherCheckStorage and mergeStatus can change after construction.
 */
data class MergeItemData(
    var checked: Boolean = false,
    var otherCheckStorage: String = "",//他にチェックしているやつがいるか
    val fromStackSum: Int,
    val toStackSum: Int,
    val toItemIDList: List<String>,
    val fromStorageIcon: Int,
    val toStorageIcon: Int,
    val item: ItemListDto.ItemEntry,
    var mergeStatus: Int = 0
) {
    /** The merge screen reads the row's item as its detail. */
    val detail: ItemListDto.ItemEntry get() = item
}
