/*
 * Binds address-book character rows in a RecyclerView list and passes taps and long presses to an
 * AddressBookListener. onCreateViewHolder inflates each row into an AddressBookViewHolder.
 * onBindViewHolder lets AddressBookRowBinder fill the row, then adds the block state and wires the
 * click handlers. The row data lives in the items list inherited from ItemListAdapter, which
 * starts empty.
 */
package app.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.chat.ui.AddressBookRowBinder
import app.dto.AddressBookCharacterDto
import app.holder.AddressBookViewHolder
import app.menu.CharacterPopupMenu

class ActionHolder(
    val context: Context,
    val listener: AddressBookListener
) : ItemListAdapter(ArrayList()) {

    interface AddressBookListener {
        fun onItemClick(character: AddressBookCharacterDto)
        fun onItemMenu(menu: CharacterPopupMenu, character: AddressBookCharacterDto)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // A holder of another type, or an item that is not an AddressBookCharacterDto, is left
        // unbound and keeps its previous content and listeners.
        if (holder !is AddressBookViewHolder) return
        val character = items[position] as? AddressBookCharacterDto ?: return

        AddressBookRowBinder(
            context,
            character,
            holder,
            position,
            items.size,
            false
        ).bind(true)

        // Both branches set the icon visibility and the alpha, because a recycled holder may still
        // show the state of an earlier row. A blocked or blacklisted row is drawn at half opacity.
        if (character.isBlockedOrBlackList()) {
            val blockIcon = holder.blockIcon
            blockIcon.setText(
                if (character.isBlocked) {
                    com.square_enix.android_googleplay.ffxivcomapp_j.R.string.ICON_app_block
                } else {
                    com.square_enix.android_googleplay.ffxivcomapp_j.R.string.ICON_app_black
                }
            )
            blockIcon.visibility = View.VISIBLE
            holder.setItemAlpha(0.5f)
        } else {
            holder.blockIcon.visibility = View.GONE
            holder.setItemAlpha(1.0f)
        }

        holder.itemView.setOnClickListener { listener.onItemClick(character) }

        // A new popup menu is built on every bind. The kicked item is forced visible before the
        // per-character visibility rules run.
        val popupMenu = CharacterPopupMenu(context, holder.itemView)
        popupMenu.kickedItem?.isVisible = true
        popupMenu.updateItemVisibility(character)

        holder.itemView.setOnLongClickListener {
            listener.onItemMenu(popupMenu, character)
            // Returning true consumes the long press, so no click fires after it.
            true
        }
    }

    override fun onCreateViewHolder(parent: RecyclerView, viewType: Int): RecyclerView.ViewHolder {
        val row: View =
            LayoutInflater.from(context)
                .inflate(com.square_enix.android_googleplay.ffxivcomapp_j.R.layout.row_address_book, parent, false)
        return AddressBookViewHolder(row)
    }
}
