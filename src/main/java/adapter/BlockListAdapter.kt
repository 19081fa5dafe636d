package adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.chat.ui.AddressBookRowBinder
import app.dto.AddressBookCharacterDto
import app.ui.holder.AddressBookViewHolder
import com.square_enix.android_googleplay.ffxivcomapp_j.R

/**
 * The blocked characters. In select mode each row has a check box, and tapping a row adds it to
 * or removes it from [selected] (the screen's own list).
 */
class BlockListAdapter(
    val context: Context,
    val selected: MutableList<AddressBookCharacterDto>,
    val listener: Listener
) : RecyclerView.Adapter<AddressBookViewHolder>() {

    interface Listener {
        /** The selection changed. */
        fun onAdapterUpdated()
        /** The rows were redrawn. */
        fun onDataChanged()
        /** The block mark of a row was tapped outside select mode. */
        fun onRemoveClick(character: AddressBookCharacterDto)
        /** A row was tapped outside select mode. */
        fun onSelectClick(character: AddressBookCharacterDto)
    }

    var items: List<AddressBookCharacterDto> = ArrayList()
        set(value) {
            field = value
            refresh()
        }

    var selectMode = false

    /** Redraws every row, e.g. after [selectMode] changed. */
    fun refresh() {
        notifyDataSetChanged()
        listener.onDataChanged()
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AddressBookViewHolder =
        AddressBookViewHolder(LayoutInflater.from(context).inflate(R.layout.row_address_book, parent, false))

    override fun onBindViewHolder(holder: AddressBookViewHolder, position: Int) {
        val character = items[position]
        AddressBookRowBinder(context, character, holder, position, items.size, selected.contains(character)).bind(selectMode)
        holder.icon.setText(R.string.ICON_app_block)
        holder.icon.visibility = View.VISIBLE
        holder.icon.setOnClickListener { if (!selectMode) listener.onRemoveClick(character) }
        holder.itemView.setOnClickListener {
            if (!selectMode) {
                listener.onSelectClick(character)
                return@setOnClickListener
            }
            if (selected.remove(character)) {
                holder.checkBox.isChecked = false
            } else {
                selected.add(character)
                holder.checkBox.isChecked = true
            }
            listener.onAdapterUpdated()
        }
    }
}
