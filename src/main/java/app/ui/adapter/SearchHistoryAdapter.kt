/*
 * Lists past search keywords, and each bind sets up two separate click targets. A tap on the row
 * goes through ClickDispatcher2 kind 0 with this adapter and the row's item. A tap on the delete
 * icon calls removeSearchHistory directly. The adapter does not drop the row itself, so the
 * listener must update the list.
 */
package app.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.util.BaseListAdapter
import com.square_enix.android_googleplay.ffxivcomapp_j.R
import search.SearchHistory
import kotlin.jvm.internal.Ref

/**
 * The market search's earlier keywords: a tap puts the keyword back into the search field, the
 * delete icon removes it from the history.
 */
class SearchHistoryAdapter(
    val context: Context,
    val listener: HistoryListener
) : BaseListAdapter<SearchHistory>(ArrayList()) {

    interface HistoryListener {
        fun onSuggestionPicked(item: SearchHistory)

        fun removeSearchHistory(searchHistory: SearchHistory)

        /** A history row tap (ClickDispatcher2 kind 0). */
        fun onHistoryClick(item: SearchHistory) = onSuggestionPicked(item)
    }

    /**
     * Exposes the same listener under a second name.
     */
    val presenter: HistoryListener get() = listener

    class HistoryHolder(view: View) : RecyclerView.ViewHolder(view) {
        val text: TextView = view.findViewById(R.id.txt_search_history)
        val delete: View = view.findViewById(R.id.icon_search_history_del)
    }

    override fun onCreateViewHolder(parent: RecyclerView, viewType: Int): RecyclerView.ViewHolder =
        HistoryHolder(LayoutInflater.from(context).inflate(R.layout.row_search_history, parent, false))

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // A holder of any other type is left unbound.
        val row = holder as? HistoryHolder ?: return
        val item = items[position]
        row.text.text = item.searchText
        // Each bind wraps its own item in a new ObjectRef, so a reused row never reports the item
        // it showed before.
        row.itemView.setOnClickListener(ClickDispatcher2(0, this, Ref.ObjectRef<SearchHistory>().apply { element = item }))
        row.delete.setOnClickListener { listener.removeSearchHistory(item) }
    }
}
