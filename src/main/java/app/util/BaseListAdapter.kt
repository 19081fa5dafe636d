package app.util

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/**
 * Base of the list adapters: holds the rows in [items] and hands row creation to the
 * RecyclerView form of onCreateViewHolder, which most subclasses override.
 */
abstract class BaseListAdapter<T>(var items: MutableList<T>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    open fun onCreateViewHolder(parent: RecyclerView, viewType: Int): RecyclerView.ViewHolder =
        throw UnsupportedOperationException("onCreateViewHolder is not overridden")

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        onCreateViewHolder(parent as RecyclerView, viewType)

    /** Held while the rows are changed from outside the adapter. */
    val lock = Any()

    override fun getItemCount(): Int = items.size

    fun notifyChanged() = notifyDataSetChanged()

    /** Replaces the rows with [list] (none when null) and redraws. */
    fun updateItems(list: Collection<T>?) {
        items.clear()
        if (list != null) items.addAll(list)
        notifyDataSetChanged()
    }

    @JvmName("setItemList")
    fun setItems(list: Collection<T>?) = updateItems(list)
}
