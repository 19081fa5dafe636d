package app.ui.adapter

import android.content.Context
import app.util.FavoriteComparatorBase

/** List adapter whose rows may be of any type; subclasses cast each row when binding. */
@Suppress("UNCHECKED_CAST")
abstract class ItemListAdapter(items: MutableList<*>) : FavoriteComparatorBase<Any?>(items as MutableList<Any?>) {
    constructor(context: Context) : this(ArrayList<Any?>())
}
