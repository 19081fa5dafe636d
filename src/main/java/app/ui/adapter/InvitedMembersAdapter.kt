/*
 * Shows invited characters in a RecyclerView through ListAdapter, which compares each new list
 * with the current one using DIFF before rows change. submitItems keeps only the
 * AddressBookCharacterDto entries of whatever list it gets, and a null list becomes
 * submitList(null), which empties the list. Each bind hands row drawing to AddressBookRowBinder
 * and ties a tap to the callback.
 */
package app.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import app.chat.ui.AddressBookRowBinder
import app.dto.AddressBookCharacterDto
import app.ui.holder.AddressBookViewHolder
import com.square_enix.android_googleplay.ffxivcomapp_j.R

/** Characters invited to a schedule; tapping one hands it to the callback. */
class InvitedMembersAdapter(
    val context: Context,
    val callback: CharacterCallback
) : ListAdapter<AddressBookCharacterDto, AddressBookViewHolder>(DIFF) {

    interface CharacterCallback {
        fun onCharacterSelected(character: AddressBookCharacterDto)
    }

    /** A loaded list of any kind; its characters are shown. */
    fun submitItems(items: List<*>?) = submitList(items?.filterIsInstance<AddressBookCharacterDto>())

    /**
     * attachToRoot is false because RecyclerView adds the row to the parent itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AddressBookViewHolder =
        AddressBookViewHolder(LayoutInflater.from(context).inflate(R.layout.row_address_book, parent, false))

    override fun onBindViewHolder(holder: AddressBookViewHolder, position: Int) {
        val character = getItem(position)
        AddressBookRowBinder(context, character, holder, position, itemCount).bind(false)
        // The lambda captures the character bound now, and a later bind of this holder replaces
        // it.
        holder.itemView.setOnClickListener { callback.onCharacterSelected(character) }
    }

    companion object {
        private val DIFF = object : DiffUtil.ItemCallback<AddressBookCharacterDto>() {
            // Rows count as the same character when their cid matches, so an updated entry
            // animates in place rather than being removed and re-added.
            override fun areItemsTheSame(oldItem: AddressBookCharacterDto, newItem: AddressBookCharacterDto) =
                oldItem.cid == newItem.cid

            // Uses ==, so the DTO's equals decides whether a matching row is redrawn.
            override fun areContentsTheSame(oldItem: AddressBookCharacterDto, newItem: AddressBookCharacterDto) =
                oldItem == newItem
        }
    }
}
