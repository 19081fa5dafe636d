package unnamed

import android.content.Intent
import android.net.Uri
import android.view.View
import app.presenter.CurrencyShopPresenter
import app.request.BaseApiProvider
import com.quanefen.sight.SightApplication
import app.db.SightDatabaseProvider
import app.ui.LinkHelper
import app.ui.adapter.EditHomeMenuPagerAdapter
import app.ui.handlers.ArrivalNewsActivity
import app.ui.handlers.InventorySelectionDialog
import com.quanefen.sight.view.AgeVerificationActivity
import com.quanefen.sight.view.BaseDrawerActivity
import com.quanefen.sight.view.BlockListActivity
import com.quanefen.sight.view.CharacterConfirmationActivity
import com.quanefen.sight.view.CharacterSelectionActivity
import com.quanefen.sight.view.ChatGroupSettingsActivity
import com.quanefen.sight.view.ChatRoomMemberSelectActivity
import com.quanefen.sight.view.EditHomeMenuActivity
import com.quanefen.sight.view.FavoriteListActivity
import com.quanefen.sight.view.FcChatMemberListActivity
import com.quanefen.sight.view.FirestoreChatMemberListActivity
import com.quanefen.sight.view.ItemMarketHistoryActivity
import com.quanefen.sight.view.ItemMergeActivity
import com.quanefen.sight.view.NewArrivalNewsArticleListActivity
import com.square_enix.android_googleplay.ffxivcomapp_j.R

/**
 * Click handler of several screens and dialogs; [kind] picks the action on [target].
 */
class ActionClickListener(private val target: Any?, private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        when (kind) {
            // Minute picker: one minute less, not below 0
            0 -> (target as MinutePickerDialog).binding.run {
                val minute = ((minuteEditText.text.toString().toIntOrNull() ?: 0) - 1).coerceAtLeast(0)
                minuteEditText.setText(minute.toString())
                minutePicker.value = minute
            }
            // A newer app version is required: open the app's store page
            1 -> BaseApiProvider.getCurrentView()?.let {
                it.startChooserIntent(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + it.packageName)))
            }
            // Choose a character again
            2 -> (target as BaseDrawerActivity).run {
                startActivity(Intent(this, CharacterSelectionActivity::class.java))
                finish()
            }
            // Empty product list: load it again
            3 -> (target as CurrencyShopPresenter).loadProducts()
            // Age entry: confirm the entered year and month
            7 -> (target as AgeVerificationActivity).run {
                val year = yearInput?.text?.toIntOrNull() ?: return
                val month = monthInput?.text?.toIntOrNull() ?: return
                showAgeConfirmDialog(year, month)
            }
            // Block list: into the selection mode, where the footer button unblocks the selection
            8 -> (target as BlockListActivity).run {
                blockListAdapter.selectMode = true
                blockListAdapter.refresh()
                // The cancel icon takes the place of this button.
                if (actionView.nextView == cancelAction) actionView.showNext()
                updateFooter()
            }
            // Character confirmation: cancel
            9 -> (target as CharacterConfirmationActivity).finish()
            // Member selection done: add them to the room, open a talk with one, or set up a group
            11 -> (target as ChatRoomMemberSelectActivity).run {
                val rid = roomId
                val ids = selectedIds.toList()
                when {
                    rid != null -> addMembers(rid, ids)
                    ids.size == 1 -> openTalkRoom(ids[0])
                    else -> {
                        val intent = Intent(this, ChatGroupSettingsActivity::class.java)
                        intent.putStringArrayListExtra("PARTICIPANT_IDS", ArrayList(ids))
                        startActivity(intent)
                        applyExitAnimation(R.anim.slide_from_right)
                    }
                }
            }
            // Home editing: reset confirmed, the character's home goes back to the default page
            15 -> (target as EditHomeMenuActivity).run {
                val cid = SightApplication.instance.getMyCharacterId()
                SightDatabaseProvider.getInstance().getDatabase().homeGridMenuDao().deleteByCid(cid)
                viewModel.cache = viewModel.messageBus.loadAll().toMutableMap()
                SightDatabaseProvider.getInstance().getDatabase().homeStyleDao().updateTotalPage(viewModel.cache.size, cid)
                binding.viewPager.adapter = EditHomeMenuPagerAdapter(this, this, this, viewModel)
                binding.pageData = EditHomeMenuActivity.ViewData(1, binding.viewPager.adapter!!.itemCount)
            }
            // Title taps scroll the list back to the top
            17 -> (target as FavoriteListActivity).recyclerView?.scrollToPosition(0)
            18 -> when (target) {
                // Group members: the add icon opens the member selection for this room, its members checked
                is FirestoreChatMemberListActivity -> target.run {
                    val intent = Intent(this, ChatRoomMemberSelectActivity::class.java)
                    intent.putExtra("RID", roomId)
                    intent.putStringArrayListExtra("PARTICIPANT_IDS", ArrayList(memberCids))
                    activityLauncher.launch(intent)
                    applyExitAnimation(R.anim.slide_from_right)
                }
                else -> (target as FcChatMemberListActivity).recyclerView.scrollToPosition(0)
            }
            // Inventory selection: close
            21 -> (target as InventorySelectionDialog).dialog.dismiss()
            // Market history failed to load: leave the screen
            23 -> (target as ItemMarketHistoryActivity).onReady()
            // Merge the selected items
            24 -> (target as ItemMergeActivity).startMerge()
            // News: open the Lodestone news page
            26 -> (target as ArrivalNewsActivity).run { openLink(LinkHelper.instance.getNewsUrl(this)) }
            // News viewer: close
            27 -> (target as NewArrivalNewsArticleListActivity).finish()
        }
    }
}
