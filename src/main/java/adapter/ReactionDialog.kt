/*
 * Lists characters with AddressBookRowBinder, which checks a row's box when the character is in
 * [selected] and shows check boxes according to [isEditing]. Outside editing, a tap or a long
 * press goes to the listener. While editing, a tap toggles the row's membership in [selected] and
 * reports it through onRefresh.
 */
package adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.chat.ui.AddressBookRowBinder
import app.dto.AddressBookCharacterDto
import app.ui.holder.AddressBookViewHolder
import com.square_enix.android_googleplay.ffxivcomapp_j.R

/**
 * The favourite characters. While [isEditing] each row has a check box, and tapping a row adds it
 * to or removes it from [selected] (the screen's own list); otherwise taps go to the listener.
 */
class ReactionDialog(
    val context: Context,
    val selected: MutableList<AddressBookCharacterDto>,
    val listener: ReactionDialogListener
) : RecyclerView.Adapter<AddressBookViewHolder>() {

    interface ReactionDialogListener {
        fun onItemClick(character: AddressBookCharacterDto)
        fun onItemLongClick(character: AddressBookCharacterDto)
        /** The selection changed. */
        fun onRefresh()
        /** The rows were replaced. */
        fun onDataChanged()
    }

    /**
     * Assigning this directly neither redraws the list nor notifies the listener; updateItems does
     * both.
     */
    var items: List<AddressBookCharacterDto> = ArrayList()

    /**
     * Read only when rows are bound, so rows switch mode only after a redraw.
     */
    var isEditing = false

    fun updateItems(items: List<AddressBookCharacterDto>) {
        this.items = items
        notifyDataSetChanged()
        listener.onDataChanged()
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AddressBookViewHolder =
        AddressBookViewHolder(LayoutInflater.from(context).inflate(R.layout.row_address_book, parent, false))

    override fun onBindViewHolder(holder: AddressBookViewHolder, position: Int) {
        val character = items[position]
        // Membership in [selected] is tested with the DTO's equals.
        AddressBookRowBinder(context, character, holder, position, items.size, selected.contains(character)).bind(isEditing)
        holder.itemView.setOnClickListener {
            if (!isEditing) {
                listener.onItemClick(character)
                return@setOnClickListener
            }
            // remove returns true only if the character was selected, so one tap toggles it. The
            // box is set directly, without rebinding the row.
            if (selected.remove(character)) {
                holder.checkBox.isChecked = false
            } else {
                selected.add(character)
                holder.checkBox.isChecked = true
            }
            listener.onRefresh()
        }
        holder.itemView.setOnLongClickListener {
            // While editing, returning false leaves the long press unconsumed.
            if (isEditing) return@setOnLongClickListener false
            listener.onItemLongClick(character)
            true
        }
    }
}
