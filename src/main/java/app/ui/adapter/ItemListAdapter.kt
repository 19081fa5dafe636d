package app.ui.adapter

import android.content.Context
import app.util.FavoriteComparatorBase

/** List adapter whose rows may be of any type; subclasses cast each row when binding. */
abstract class ItemListAdapter(items: Collection<Any?>) : FavoriteComparatorBase<Any?>(items.toMutableList()) {
    constructor(context: Context) : this(ArrayList<Any?>())

    fun submitList(list: Collection<Any?>?) = updateItems(list)
}
