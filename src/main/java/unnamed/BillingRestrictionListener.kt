package unnamed

import android.content.Intent
import android.view.View
import com.quanefen.sight.view.time
import androidx.appcompat.widget.PopupMenu
import app.menu.ConfirmDialog
import app.menu.HomeStyleMenu
import app.menu.LinkPreviewView
import app.presenter.VentureRetainerPresenter
import app.ui.handlers.SettingsMenuClickListener
import com.quanefen.sight.common.ui.app.QUANEFENAppIcon
import com.quanefen.sight.common.ui.app.SimpleRetainerDetails
import com.quanefen.sight.view.AgeVerificationActivity
import com.quanefen.sight.view.BaseDrawerActivity
import com.quanefen.sight.view.BlockListActivity
import com.quanefen.sight.view.CharacterActivity
import com.quanefen.sight.view.CharacterSelectionActivity
import com.quanefen.sight.view.CurrencyShopActivity
import com.quanefen.sight.view.EditHomeMenuActivity
import com.quanefen.sight.view.FavoriteListActivity
import com.quanefen.sight.view.FcChatCreateActivity
import com.quanefen.sight.view.FirestoreTalkRoomActivity
import com.quanefen.sight.view.ItemDetailsActivity
import com.quanefen.sight.view.ItemMergeActivity
import com.quanefen.sight.view.LoginActivity
import com.quanefen.sight.view.MarketFavoriteNotificationSettingActivity
import com.quanefen.sight.view.NewArrivalNewsArticleListActivity
import com.quanefen.sight.view.NewsActivity
import com.square_enix.android_googleplay.ffxivcomapp_j.R

/**
 * Click handler of several screens and dialogs; [kind] picks the action on [target].
 */
class BillingRestrictionListener(private val target: Any, private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (kind) {
            // Minute picker: one minute more, not above 59
            0 -> (target as MinutePickerDialog).binding.run {
                val minute = ((minuteEditText.text.toString().toIntOrNull() ?: 0) + 1).coerceAtMost(59)
                minuteEditText.setText(minute.toString())
                minutePicker.value = minute
            }
            // Link preview confirmed: open the page in the app's web view
            1 -> (target as LinkPreviewView).run {
                (context as BaseDrawerActivity).getWebHelper().showUrl(url, "")
            }
            // Retainer details: show or hide the extra details
            3 -> (target as SimpleRetainerDetails).subInfoView?.run {
                visibility = if (visibility == View.VISIBLE) View.GONE else View.VISIBLE
            }
            // Network message dismissed: close the retainer list
            4 -> (target as VentureRetainerPresenter).view.finish()
            // Age entry: back
            5 -> (target as AgeVerificationActivity).finish()
            // Block list: leave the selection mode, dropping the selection
            6 -> (target as BlockListActivity).run {
                selectedCharacters.clear()
                blockListAdapter.selectMode = false
                blockListAdapter.refresh()
                // Back to "Select" when the cancel icon is on show
                if (actionView.currentView == cancelAction) actionView.showPrevious()
                updateFooter()
            }
            // Unknown character: close
            7 -> (target as CharacterActivity).finish()
            // Character profile: the menu button opens its menu
            8 -> (target as PopupMenu).show()
            // Favourites: into the editing mode
            15 -> (target as FavoriteListActivity).run {
                adapter?.isEditing = true
                adapter?.notifyDataSetChanged()
                // The cancel icon takes the place of this button.
                if (switcher?.nextView == cancelActionIcon) switcher?.showNext()
                updateEmptyState()
            }
            // App data deletion: cancel
            13 -> (target as ConfirmDialog).dismiss()
            // Character selection: sign in with another account
            9 -> (target as CharacterSelectionActivity).run {
                startActivity(Intent(this, LoginActivity::class.java).putExtra("LOGGED_OUT", true))
                applyExitAnimation(R.anim.fade_in)
            }
            // Home editing: the settings menu (reset to defaults)
            14 -> (target as EditHomeMenuActivity).let { activity ->
                HomeStyleMenu(activity, v as QUANEFENAppIcon).apply {
                    setOnMenuItemClickListener(SettingsMenuClickListener(activity, 0))
                }.show()
            }
            // Shop: back
            12 -> (target as CurrencyShopActivity).finish()
            // FC chat creation confirmed: the FC's room is made (the screen then opens it)
            16 -> (target as FcChatCreateActivity).run { presenter.createFcChat(fcDetail.fcid) }
            // Talk room deletion confirmed: the room is deleted, then closes
            20 -> (target as FirestoreTalkRoomActivity).chatRoomPresenter?.deleteChatRoom()
            // Item details: close
            21 -> (target as ItemDetailsActivity).finish()
            // Merge aborted: close the merge screen
            22 -> (target as ItemMergeActivity).onClose()
            // Notification times: done
            // Check time setting: the chosen time is stored (none: no check times)
            24 -> (target as MarketFavoriteNotificationSettingActivity).run {
                presenter.saveMarketCheckTimes(listOfNotNull(selectedTimeframe?.time?.takeIf { it != -1 }))
            }
            // News viewer: to the newer article
            28 -> (target as NewArrivalNewsArticleListActivity).run {
                currentIndex--
                showArticle(newsList[currentIndex].url)
            }
            // News page failed to load: load it again
            29 -> (target as NewsActivity).loadNewsUrl()
        }
    }
}
