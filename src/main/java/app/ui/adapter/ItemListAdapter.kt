package app.ui.adapter

import android.content.Context
import app.util.BaseListAdapter

/** List adapter whose rows may be of any type; subclasses cast each row when binding. */
abstract class ItemListAdapter(items: Collection<Any?>) : BaseListAdapter<Any?>(items.toMutableList()) {
    constructor(context: Context) : this(ArrayList<Any?>())

    fun submitList(list: Collection<Any?>?) = updateItems(list)
}
