/*
 * Handles choices from a member's popup menu, using the list, view holder and member item given at
 * construction. Copy puts the row's displayed name on the clipboard. Mute and unmute share one
 * toggle of the list's muted cid set, which also updates both badges on that row. Others opens a
 * command dialog whose clicks go to MuteAction.
 */
package app.ui.adapter

import android.app.AlertDialog
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.view.MenuItem
import android.view.View
import android.widget.PopupMenu
import com.quanefen.sight.common.util.ToastUtil
import com.square_enix.android_googleplay.ffxivcomapp_j.R
import viewholder.MemberItemViewHolder

class PopupMenuItemHandler(
        private val adapter: MemberListView, 
        private val viewHolder: MemberItemViewHolder,
        private val itemData: MemberListHolder.MemberListItem,
    ): PopupMenu.OnMenuItemClickListener {
    override fun onMenuItemClick(item: MenuItem?): Boolean {
        val cid = itemData.character.cid
        val character = itemData.character

        // A null item throws here.
        when (item!!.itemId) {
            R.id.copy -> {
                // クリップボードにコピー
                val clipboard = adapter.context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                // The copied text is whatever the row's name view currently shows, not a field
                // read from the character.
                val clip = ClipData.newPlainText("Copied Text", viewHolder.nameText.text.toString())
                clipboard.setPrimaryClip(clip)
                ToastUtil.showToast(0, adapter.context.getString(R.string.popup_message_copy_clipboard))

            }

            R.id.unmute, R.id.mute -> {
                // Both menu ids flip membership, so the result depends only on the set's current
                // contents. For example, a cid already in the set is removed even when mute was
                // picked.
                if(adapter.mutedCids.contains(cid)) {
                    adapter.mutedCids.remove(cid)
                } else {
                    adapter.mutedCids.add(cid)
                }

                // Both badges are set from the set after the toggle, so they always show opposite
                // visibility.
                viewHolder.muteBadge.visibility = if(adapter.mutedCids.contains(cid)) View.GONE else View.VISIBLE
                viewHolder.blockBadge.visibility = if(!adapter.mutedCids.contains(cid)) View.GONE else View.VISIBLE
            }

            R.id.others -> {
                val builder: AlertDialog.Builder = AlertDialog.Builder(adapter.context)
                // The dialog reports clicks by position, so MuteAction sees this order. The first
                // label depends on isBlocked.
                val commandList = arrayOf<CharSequence>(
                    adapter.context.getString(if (!character.isBlocked) {
                        R.string.command_block
                    } else {
                        R.string.command_unblock
                    }),
                    adapter.context.getString(R.string.command_report_message),
                    adapter.context.getString(R.string.common_button_cancel),
                )

                builder.setItems(commandList, MuteAction(1, adapter, itemData))
                builder.show()
            }
        }

        // True is returned for every id, including ids that match no branch.
        return true
    }
}
