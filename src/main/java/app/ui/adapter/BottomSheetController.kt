/*
 * Shows a list of item entries as rows of names, using the retainer listing row layout with its
 * breakdown, caution icon and mannequin views hidden. submitItems replaces the whole list, and
 * selectedIndex marks the one highlighted row; each of them redraws every row. A tap does not call
 * select by itself: it reports the item and the row's current adapter position to the listener. A
 * long press builds an ItemPopupMenu anchored on the row and hands it to bindItemRow.
 */
package app.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.dto2.ItemListDto.ItemEntry
import app.menu.ItemPopupMenu
import com.square_enix.android_googleplay.ffxivcomapp_j.R

/**
 * The recycle box's item list. A tap selects a row (tapping it again clears it), a long press
 * opens the item menu for the row.
 */
class BottomSheetController(private val context: Context, private val listener: Listener) :
    RecyclerView.Adapter<BottomSheetController.RowHolder>() {

    interface Listener {
        fun onItemSelected(item: ItemEntry, position: Int)
        fun bindItemRow(menu: ItemPopupMenu, item: ItemEntry, position: Int)
    }

    class RowHolder(view: View) : RecyclerView.ViewHolder(view) {
        val nameText: TextView = view.findViewById(R.id.txt_item)
    }

    private var items: List<ItemEntry> = emptyList()

    /** The highlighted row, -1 for none. */
    var selectedIndex = -1

    fun submitItems(list: List<ItemEntry>) {
        items = list
        notifyDataSetChanged()
    }

    /** Highlights [position]; with [toggle], picking the highlighted row again clears it. */
    fun select(position: Int, toggle: Boolean) {
        // Example: with row 3 highlighted, select(3, true) sets -1 and select(3, false) keeps 3,
        // while select(5, either) moves the highlight to 5.
        selectedIndex = if (toggle && position == selectedIndex) -1 else position
        notifyDataSetChanged()
    }

    fun updateSelection(position: Int, toggle: Boolean) = select(position, toggle)

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RowHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.row_market_listing_retainer_items, parent, false)
        view.findViewById<View>(R.id.view_breakdown)?.visibility = View.GONE
        view.findViewById<View>(R.id.icon_exhibit_caution)?.visibility = View.GONE
        view.findViewById<View>(R.id.img_mannequin)?.visibility = View.GONE
        return RowHolder(view)
    }

    override fun onBindViewHolder(holder: RowHolder, position: Int) {
        val item = items[position]
        holder.nameText.text = item.info?.name
        // Each row's activated state is true only for the row at selectedIndex, and -1 matches no
        // row.
        holder.itemView.isActivated = position == selectedIndex
        // The position is read when the tap happens, not when the row was bound, so a row that
        // moved reports where it is now. A removed row reports NO_POSITION.
        holder.itemView.setOnClickListener { listener.onItemSelected(item, holder.bindingAdapterPosition) }
        holder.itemView.setOnLongClickListener {
            // Returning true consumes the long press.
            listener.bindItemRow(ItemPopupMenu(context, it), item, holder.bindingAdapterPosition)
            true
        }
    }
}
