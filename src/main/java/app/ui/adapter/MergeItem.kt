package app.ui.adapter

/** The merge rows of one storage are MergeItemData; callers also name them MergeItem. */
typealias MergeItem = MergeItemData
