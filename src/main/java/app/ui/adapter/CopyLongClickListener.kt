/*
 * Handles long presses for three owners chosen by kind. A board post gets a popup to copy its
 * name, and a fellowship gets a popup to copy its topic. A filter key becomes the
 * KindFilterAdapter's selection, after which its listener is told. The return value tells Android
 * whether the long press was consumed.
 */
package app.ui.adapter

import app.key.IntStringPairKey
import app.menu.PopupMenuWrapper
import app.menu.PopupMenuWrapper.PopupMenuEntry
import app.market.category.FellowshipDetailFragment

class CopyLongClickListener(
    val owner: Any,
    val entry: java.io.Serializable,
    val kind: Int
) : android.view.View.OnLongClickListener {
    override fun onLongClick(arg: android.view.View): Boolean {
        when (kind) {
            0 -> {
                val adapter = owner as BbsPostAdapter
                val post = entry as app.dto2.BbsPost
                val menu = PopupMenuWrapper(adapter.context, arg)
                menu.add(PopupMenuEntry(com.square_enix.android_googleplay.ffxivcomapp_j.R.string.command_common_copy_name, post.name))
                menu.show()
                // Returning false marks the long press as not consumed, so the view's own
                // long-click handling, such as a context menu, may still follow.
                return false
            }
            1 -> {
                val adapter = owner as KindFilterAdapter
                val toggled = entry as IntStringPairKey
                // The selection is stored before updateSelection and the listener call, so both
                // already see the new key.
                adapter.selected = toggled
                adapter.updateSelection()
                adapter.listener.onItemLongClick(toggled)
                // Returning true consumes the long press, unlike the two popup branches.
                return true
            }
            else -> {
                val caller = owner as FellowshipDetailFragment
                val fellowship = entry as app.dto2.Fellowship
                val listKind = app.market.category.FellowshipDetailFragment.DEFAULT_KIND
                val copyMenu = PopupMenuWrapper(caller.context, arg)
                copyMenu.add(PopupMenuEntry(com.square_enix.android_googleplay.ffxivcomapp_j.R.string.command_common_copy_text, fellowship.topic))
                copyMenu.show()
                return false
            }
        }
    }
}
