/*
 * Routes a tapped view to one of several list handlers, choosing the branch by the integer tag
 * given at construction. The untyped adapter and param are cast to the types each tag expects, so
 * a mismatched pairing throws ClassCastException on the first click. Most branches pass param to
 * the adapter's listener and return quietly when that listener is null. Tag 2 changes the
 * adapter's shared selection and redraws the list before it notifies. Any tag outside 0–8 builds a
 * status popup placed over the tapped view.
 */
package app.ui.adapter

import android.view.View
import android.widget.FrameLayout

import app.dto.ContentDto
import app.dto2.Fellowship as CommunityDto
import app.dto2.ItemListDto
import app.dto2.CategoryFilter as PostDto
import app.dto2.TalkInfo
import app.dto2.TalkPartnerInfo
import app.menu.StatusPopupMenu
import app.stamp.Stamp
import app.ui.adapter.InventorySelectListAdapter as InventoryListAdapter
import app.ui.adapter.ItemIntentFactory as CharacterSelectAdapter
import adapter.ShareOptionAdapter as TalkPartnerAdapter
import app.ui.callback.SelectCallbackDispatcher
import app.ui.handler.DismissCallbackDispatcher
import app.market.category.FellowshipDetailFragment as CommunityListAdapter
import app.ui.list.ContentListAdapter
import app.market.category.ItemMarketListingFragment as PostListAdapter
import app.ui.status.StatusController

/**
 * The meaning of the two slots depends on the tag: tags 0 and 3 put the option in adapter and its
 * owning adapter in param, while the other tags use the opposite order.
 */
class ClickDispatcher(val tag: Int, val adapter: Any?, val param: Any?) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (tag) {
            0 -> {
                // The cast is nullable, so a null option reaches the early return below instead of
                // failing at the cast.
                val themeOption = adapter as SettingsOptionAdapter.ThemeOption?
                val settingsAdapter = param as SettingsOptionAdapter
                if (themeOption == null) return
                val themeListener = settingsAdapter.listener ?: return
                themeListener.onThemeSelected(themeOption)
            }
            1 -> {
                val characterAdapter = adapter as CharacterSelectAdapter
                val entry = param as CharacterSelectAdapter.Entry
                characterAdapter.listener.onCharacterClick(entry.character)
            }
            2 -> {
                val partnerAdapter = adapter as TalkPartnerAdapter
                val talkPartnerId = param as String
                val selection = partnerAdapter.selection
                // The shared selection object is changed in place, set to mode 4 with a TalkInfo
                // that holds only the partner id. Rows are then redrawn, so the listener receives
                // the already updated instance.
                selection.mode = 4
                selection.talk = TalkInfo("", TalkPartnerInfo(talkPartnerId, 0), 0)
                partnerAdapter.notifyDataSetChanged()
                partnerAdapter.listener.onSelectionChanged(selection)
            }
            3 -> {
                val option = adapter as NewsSettingAdapter.SettingOption?
                val optionAdapter = param as NewsSettingAdapter
                if (option == null) return
                val optionListener = optionAdapter.listener ?: return
                optionListener.onOptionSelected(option)
            }
            4 -> {
                val stampAdapter = adapter as StampGridAdapter
                val stamp = param as Stamp
                // The view is asserted non-null because the stamp listener takes the clicked view;
                // a null view throws here.
                stampAdapter.listener.onStampClick(v!!, stamp)
            }
            5 -> {
                val inventoryAdapter = adapter as InventoryListAdapter
                val inventoryEntry = param as ItemListDto.Inventory
                val inventoryListener = inventoryAdapter.listener ?: return
                inventoryListener.onInventoryClick(inventoryEntry)
            }
            6 -> {
                val contentAdapter = adapter as ContentListAdapter
                val content = param as ContentDto
                val contentListener = contentAdapter.listener ?: return
                contentListener.onContentClick(content.id, content.type, content.name)
            }
            7 -> {
                val communityAdapter = adapter as CommunityListAdapter
                val community = param as CommunityDto
                // Unlike the nearby branches, a missing listener here throws instead of returning.
                val communityListener = communityAdapter.listener!!
                communityListener.onLeaderClick(community.leaderCharacterId)
            }
            8 -> {
                val postAdapter = adapter as PostListAdapter
                val post = param as PostDto
                val postListener = postAdapter.listener ?: return
                // The first argument is always 0 for clicks routed through this branch.
                postListener.onPostSelected(0, post)
            }
            else -> {
                // Every tag other than 0–8 lands here, so such tags must come with a
                // StatusController and a StatusPopupMenu.Status.
                val statusController = adapter as StatusController
                val status = param as StatusPopupMenu.Status
                val location = IntArray(2)
                // getLocationOnScreen fills the array with the view's screen x and y.
                v!!.getLocationOnScreen(location)
                // タップされたビューの位置と大きさにポップアップの基準ビューを合わせる
                val anchor: FrameLayout = statusController.popupAnchor
                anchor.layoutParams.width = v.width
                anchor.layoutParams.height = v.height
                anchor.translationX = location[0].toFloat()
                // The header height is subtracted from the screen y. For example, a view at screen
                // y 400 under a 120 px header gives a translationY of 280.
                anchor.translationY = (location[1] - statusController.binding.header.height).toFloat()
                anchor.visibility = View.VISIBLE
                val popupMenu = StatusPopupMenu(statusController.context, anchor, status)
                // The controller keeps the new menu, and the popup's select and dismiss events are
                // sent back to the same controller through dispatchers tagged 23 and 22.
                statusController.statusPopupMenu = popupMenu
                popupMenu.onStatusSelected = SelectCallbackDispatcher(statusController, 23)
                popupMenu.onDismiss = DismissCallbackDispatcher(statusController, 22)
                popupMenu.show()
            }
        }
    }
}
