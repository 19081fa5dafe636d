package unnamed

import android.content.Intent
import android.view.View
import android.widget.ExpandableListView
import app.presenter.ForwardResultAction
import app.presenter.ViewRetryAction
import app.request.PaymentProvider
import app.ui.handlers.ArrivalNewsActivity
import app.ui.handlers.BaseWidgetConfigActivity
import com.quanefen.sight.view.BlackListActivity
import com.quanefen.sight.view.BlockListActivity
import com.quanefen.sight.view.CharacterActivity
import com.quanefen.sight.view.ChatGroupSettingsActivity
import com.quanefen.sight.view.ChatRoomMemberSelectActivity
import com.quanefen.sight.view.CurrencyShopActivity
import com.quanefen.sight.view.FavoriteListActivity
import com.quanefen.sight.view.FcChatCreateActivity
import com.quanefen.sight.view.FellowshipEnqueteActivity
import com.quanefen.sight.view.FirestoreGroupRoomActivity
import com.quanefen.sight.view.ItemDetailsActivity
import com.quanefen.sight.view.ItemMergeActivity
import com.quanefen.sight.view.MarketFavoriteNotificationSettingActivity
import com.quanefen.sight.view.MarketPurchaseConfirmActivity
import com.quanefen.sight.view.NewArrivalNewsArticleListActivity
import com.quanefen.sight.view.NewsNotificationSettingActivity
import com.quanefen.sight.view.ReportConfirmActivity
import com.quanefen.sight.view.StorageSelectActivity
import com.square_enix.android_googleplay.ffxivcomapp_j.R

/**
 * Click handler of several screens; [kind] picks the action on [target].
 */
class ActionCallback(private val target: Any, private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        when (kind) {
            // Minute picker: cancel
            0 -> (target as MinutePickerDialog).dismiss()
            // Widget settings: the only button opens the setup panel
            5 -> (target as BaseWidgetConfigActivity<*>).showSetupPanel()
            // Title taps scroll the list back to the top
            6 -> (target as BlackListActivity).blackListView?.scrollToPosition(0)
            7 -> (target as BlockListActivity).blockListView.scrollToPosition(0)
            // Close buttons
            8 -> (target as CharacterActivity).finish()
            11 -> (target as CurrencyShopActivity).finish()
            21 -> (target as ItemDetailsActivity).finish()
            26 -> (target as ArrivalNewsActivity).finish()
            // Group settings for a new group: done
            9 -> (target as ChatGroupSettingsActivity).confirmNewGroup()
            10 -> when (target) {
                // Group settings: the icon picker, starting from the current icon
                is ChatGroupSettingsActivity -> target.openIconSetting(null)
                // Member selection: title tap scrolls the address book list to the top
                else -> (target as ChatRoomMemberSelectActivity)
                    .findViewById<ExpandableListView>(R.id.expandable_address_book)?.setSelection(0)
            }
            // Favourites: leave the editing mode, dropping the selection
            14 -> (target as FavoriteListActivity).run {
                favorites.clear()
                adapter?.isEditing = false
                adapter?.notifyDataSetChanged()
                // Back to "Select" when the cancel icon is on show
                if (switcher?.currentView == cancelActionIcon) switcher?.showPrevious()
                updateEmptyState()
            }
            // FC chat: confirm before the room is created
            15 -> (target as FcChatCreateActivity).chatCreateController?.show()
            // Questionnaire answered: back to the fellowship
            16 -> (target as FellowshipEnqueteActivity).finish()
            // Leaving the group confirmed: the group is left, then the room closes
            18 -> (target as FirestoreGroupRoomActivity).chatRoomPresenter?.deleteChatRoom()
            // Merge screen header: choose the storage whose stacks the merge fills
            22 -> (target as ItemMergeActivity).run {
                activityLauncher.launch(Intent(this, StorageSelectActivity::class.java).putExtra("SELECTED_INVENTORY", inventory))
                applyExitAnimation(R.anim.slide_from_bottom)
            }
            // Notification time: open the picker
            24 -> (target as MarketFavoriteNotificationSettingActivity).pickerDialog?.show()
            // Nothing to pay with: the birth date is read, then age verification or the currency shop opens
            25 -> (target as MarketPurchaseConfirmActivity).presenter.let {
                it.view.showLoadingIndicator(R.drawable.loading_letter_moogle, true)
                PaymentProvider.getInstance().getBirthDate(ForwardResultAction(it), null, ViewRetryAction(it), false)
            }
            // News viewer: to the older article
            27 -> (target as NewArrivalNewsArticleListActivity).run {
                currentIndex++
                showArticle(newsList[currentIndex].url)
            }
            // News notification settings: done; the switched-on categories (1 topics … 5 status) are
            // sent, and the screen closes when they are saved
            28 -> (target as NewsNotificationSettingActivity).run {
                val on = listOf(topicsSwitch, noticesSwitch, maintenanceSwitch, updatesSwitch, statusSwitch)
                    .mapIndexedNotNull { i, switch -> (i + 1).takeIf { switch.isChecked } }
                presenter.saveNotificationSettings(settings.language, ArrayList(on))
            }
            // Report: send
            29 -> (target as ReportConfirmActivity).submitReport()
        }
    }
}
