/*
 * Binds AddressBookCharacterDto rows with AddressBookRowBinder and then overlays the block state.
 * A blocked or blacklisted character gets an icon and half alpha; any other character gets no icon
 * and full alpha. submitItems hands the list to the inherited updateItems. A long press builds a
 * CharacterPopupMenu anchored on the row, lets the menu adjust its items to the character, and
 * then passes it to the listener.
 */
package app.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.chat.ui.AddressBookRowBinder
import app.dto.AddressBookCharacterDto
import app.menu.CharacterPopupMenu
import app.ui.holder.AddressBookViewHolder
import com.square_enix.android_googleplay.ffxivcomapp_j.R

/** Participants of a chat group being set up: a tap and a long press go to the listener. */
class ChatGroupParticipantAdapter(
    val context: Context,
    val listener: AddressBookListener
) : ItemListAdapter(ArrayList<AddressBookCharacterDto>()) {

    interface AddressBookListener {
        fun onCharacterClick(character: AddressBookCharacterDto)
        fun onCharacterAction(row: CharacterPopupMenu?, character: AddressBookCharacterDto)
    }

    fun submitItems(list: List<AddressBookCharacterDto>) = updateItems(list)

    override fun onCreateViewHolder(parent: RecyclerView, viewType: Int): RecyclerView.ViewHolder =
        AddressBookViewHolder(LayoutInflater.from(context).inflate(R.layout.row_address_book, parent, false))

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val vh = holder as AddressBookViewHolder
        val character = items[position] as AddressBookCharacterDto
        AddressBookRowBinder(context, character, vh, position, items.size).bind(false)
        if (character.isBlockedOrBlackList()) {
            // When both flags are set the block icon is shown, because isBlocked is tested first.
            vh.icon.setText(if (character.isBlocked) R.string.ICON_app_block else R.string.ICON_app_black)
            vh.icon.visibility = View.VISIBLE
            vh.setRowAlpha(0.5f)
        } else {
            vh.icon.visibility = View.GONE
            // Both branches set the icon and the alpha, since a recycled holder may still carry
            // another row's blocked look.
            vh.setRowAlpha(1.0f)
        }
        vh.itemView.setOnClickListener { listener.onCharacterClick(character) }
        vh.itemView.setOnLongClickListener {
            val menu = CharacterPopupMenu(context, vh.itemView)
            menu.updateItemVisibility(character)
            listener.onCharacterAction(menu, character)
            // Returning true consumes the long press.
            true
        }
    }
}
