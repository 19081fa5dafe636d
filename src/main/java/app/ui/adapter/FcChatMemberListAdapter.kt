/*
 * Shows chat members as address-book rows. Each bind fills the row through AddressBookRowBinder,
 * which marks it selected when its cid is in selectedNames. It then sets the block icon and the
 * dimming, and shows the master label for the character whose cid equals selectedName. Last it
 * sets the handlers: a tap goes to ClickDispatcher kind 19, and a long press goes to
 * LongClickDispatcher kind 2 with a CharacterPopupMenu already bound to the character.
 */
package app.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.chat.ui.AddressBookRowBinder
import app.dto.AddressBookCharacterDto
import app.menu.CharacterPopupMenu
import app.menu.ClickDispatcher
import app.ui.holder.AddressBookViewHolder
import com.square_enix.android_googleplay.ffxivcomapp_j.R

class FcChatMemberListAdapter(context: Context?, listener: AddressBookListener?) : ItemListAdapter(mutableListOf()) {

    interface AddressBookListener {
        fun onEntryClick(dto: AddressBookCharacterDto)
        fun onEntryLongClick(menu: CharacterPopupMenu, dto: AddressBookCharacterDto)
    }

    val context = context
    var selectedName: String? = null
    var selectedNames: List<String>? = null
    val listener = listener

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        val holder = viewHolder as AddressBookViewHolder
        val dto = items[position] as AddressBookCharacterDto
        val total = items.size
        // A null or empty selectedNames selects no row; the test is by character id.
        val selected = if (selectedNames.isNullOrEmpty()) false else selectedNames!!.contains(dto.cid)
        AddressBookRowBinder(context, dto, holder, position, total, selected).bind(true)

        val icon = holder.icon
        // ブロック・ブラックリストのアイコン表示
        if ((!dto.isBlockedOrBlackList()) && dto.isSightUser) {
            icon.setVisibility(View.GONE)
            holder.setAlpha(1.0f)
        } else {
            if (!dto.isBlockedOrBlackList()) {
                icon.setVisibility(View.GONE)
            } else {
                icon.setText(if (dto.isBlocked) R.string.ICON_app_block else R.string.ICON_app_black)
                icon.setVisibility(View.VISIBLE)
            }
            holder.setAlpha(0.5f)
        }

        // マスターアイコン表示
        val masterLabel = holder.masterLabel
        if (dto.cid == selectedName) {
            masterLabel.setText(R.string.ICON_app_fellow_member_master)
            masterLabel.setVisibility(View.VISIBLE)
        } else {
            masterLabel.setVisibility(View.GONE)
        }

        val itemView = holder.itemView
        itemView.setOnClickListener(ClickDispatcher(19, this, dto))
        // With no context there is no popup, and the long-click dispatcher receives a null menu.
        val popupMenu = if (context == null) null else CharacterPopupMenu(context, itemView);
        popupMenu?.bindCharacter(dto)
        itemView.setOnLongClickListener(LongClickDispatcher(2, popupMenu, this, dto))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.row_address_book, parent, false)
        return AddressBookViewHolder(view)
    }
}
