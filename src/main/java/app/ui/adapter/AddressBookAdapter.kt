package app.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.chat.ui.AddressBookRowBinder
import app.dto.AddressBookCharacterDto
import app.menu.CharacterPopupMenu
import app.menu.ClickDispatcher
import app.ui.holder.AddressBookViewHolder
import app.util.BaseListAdapter
import com.square_enix.android_googleplay.ffxivcomapp_j.R

class AddressBookAdapter(
    val context: Context?,
    val listener: Listener) : BaseListAdapter<AddressBookCharacterDto>(ArrayList()) {
    
    interface Listener {
        fun onCharacterClick(character: AddressBookCharacterDto)
        fun onEntryClick(character: AddressBookCharacterDto) = onCharacterClick(character)
        fun onCharacterMenu(menu: CharacterPopupMenu, character: AddressBookCharacterDto)
        fun onEntryLongClick(menu: CharacterPopupMenu, character: AddressBookCharacterDto) = onCharacterMenu(menu, character)
        // The names the row's check-box click uses.
        fun onItemClicked(character: AddressBookCharacterDto) = onCharacterClick(character)
        fun onSelectionChanged() {}
        fun onSelectionChanged(cid: String, selected: Boolean) = onSelectionChanged()
        fun onSelectionFinished() {}
    }

    /** The characters checked while the rows show check boxes. */
    val selected = ArrayList<AddressBookCharacterDto>()
    
    var selectedFriendCids = emptyList<String>()
    
    override fun onCreateViewHolder(parent: RecyclerView, viewType: Int):
            RecyclerView.ViewHolder {
        val layoutInflater = LayoutInflater.from(context)
        val view = layoutInflater.inflate(R.layout.row_address_book, parent, false)
        return AddressBookViewHolder(view)
    }
    
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val vh = holder as AddressBookViewHolder
        val target = items[position]
        val targetSize = items.size
        // An empty selection list marks no row as selected; otherwise a row is selected when its
        // cid is in the list.
        val isSelected = if (selectedFriendCids.isNotEmpty()) selectedFriendCids.contains(target.cid) else false

        val binder = AddressBookRowBinder(context, target, vh, position, targetSize, isSelected)
        binder.bind(true)
        // The room master's row carries the master mark.
        vh.masterLabel.setText(R.string.ICON_app_fellow_member_master)
        vh.masterLabel.visibility = if (target.cid == masterCid) View.VISIBLE else View.GONE

        // Blocked and blacklisted rows show an icon and are drawn at half opacity. Sight users
        // hide the icon and draw at full opacity. Any other row is dimmed and hides the icon.
        if (target.isBlockedOrBlackList) {
            vh.icon.setText(if (target.isBlocked) R.string.ICON_app_block else R.string.ICON_app_black)
            vh.icon.visibility = View.VISIBLE
            vh.setRowAlpha(0.5f)
        } else if (target.isSightUser) {
            vh.icon.visibility = View.GONE
            vh.setRowAlpha(1.0f)
        } else {
            vh.icon.visibility = View.GONE
            vh.setRowAlpha(0.5f)
        }

        vh.itemView.setOnClickListener(ClickDispatcher(21,this,target))

        // Without a context no popup menu is created
        val menu: CharacterPopupMenu? = if (context != null) CharacterPopupMenu(context, vh.itemView) else null

        if (menu != null) {
            // The kicked item is made visible before updateItemVisibility(target) runs, so that
            // call sees it visible.
            menu.kickedItem?.isVisible = true

            menu.updateItemVisibility(target)
        }

        // menu is null when context is null.
        vh.itemView.setOnLongClickListener(LongClickDispatcher(3,menu,this,target))
    }

    /** The room master's cid; that row shows the master mark. */
    private var masterCid: String? = null

    fun setMasterCid(cid: String) {
        masterCid = cid
    }

    /** Marks (checks) the rows of these cids. */
    fun setAnimationFavorite(cids: List<String>) {
        selectedFriendCids = cids
    }
}
