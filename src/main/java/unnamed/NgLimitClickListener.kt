package unnamed

import android.content.Intent
import android.view.View
import app.blocklist.CharacterWidgetBase
import app.common.data.SightRepository
import app.dto2.ItemListDto
import app.dto2.Questionnaire
import app.menu.HomeGridMenu
import app.ui.handlers.BaseWidgetConfigActivity
import app.ui.handlers.MinuteSelectedCallback
import com.quanefen.sight.common.util.ResourceHelper
import com.quanefen.sight.view.CharacterActivity
import com.quanefen.sight.view.DeleteAppDataConfirmationActivity
import com.quanefen.sight.view.EditHomeMenuActivity
import com.quanefen.sight.view.FcChatMemberListActivity
import com.quanefen.sight.view.FcChatRoomActivity
import com.quanefen.sight.view.FellowshipEnqueteActivity
import com.quanefen.sight.view.HomeStyleSettingActivity
import com.quanefen.sight.view.MarketFavoriteNotificationSettingActivity
import com.quanefen.sight.view.MarketListingRetainerItemsActivity
import com.quanefen.sight.view.NewsActivity
import com.square_enix.android_googleplay.ffxivcomapp_j.R

/**
 * Click handler that carries a value; [kind] picks the action on [target] with [value].
 */
class NgLimitClickListener(private val kind: Int, private val target: Any, private val value: Any?) : View.OnClickListener {
    override fun onClick(v: View) {
        when (kind) {
            // Minute picker: report the minute in the field and close
            0 -> (target as MinutePickerDialog).run {
                (value as MinuteSelectedCallback).onMinuteSelected(binding.minuteEditText.text.toString().toIntOrNull() ?: 0)
                dismiss()
            }
            // Widget settings: the highlight tick, as it now stands
            2 -> (value as CharacterWidgetBase<*>).setHighlighted((target as BaseWidgetConfigActivity<*>).binding.highlightCheck.isChecked)
            // Character profile: the character's Lodestone page
            3 -> (target as CharacterActivity).run {
                val template = SightRepository.getZoneName("LINK_LDST_CHARACTER")
                openLink(ResourceHelper.ResourceLookup.resolveString(this, template, listOf(value as String)))
            }
            // FC chat room: the member list of this room
            10 -> (target as FcChatRoomActivity).run {
                val intent = Intent(this, FcChatMemberListActivity::class.java)
                intent.putExtra("RID", roomId)
                activityLauncher.launch(intent)
                applyExitAnimation(R.anim.slide_from_right)
            }
            // Fellowship questionnaire: send the picked answer
            11 -> (target as FellowshipEnqueteActivity).run {
                val questionnaire = value as Questionnaire
                val choice = questionnaire.questions.getOrNull(selectedIndex) ?: return
                loader?.answer(questionnaire, choice)
            }
            // App data: the delete confirmed
            7 -> (target as DeleteAppDataConfirmationActivity).presenter?.deleteAppData()
            // Home editing: the menu of the grid button
            8 -> (target as HomeGridMenu).run {
                // Its home style item opens the style screen (button style, text colour, backgrounds)
                setOnMenuItemClickListener { item ->
                    val editor = value as EditHomeMenuActivity
                    if (item.itemId == R.id.home_style) editor.startActivity(Intent(editor, HomeStyleSettingActivity::class.java))
                    true
                }
                show()
            }
            // Notification time picked: show it and close the picker
            13 -> (target as MarketFavoriteNotificationSettingActivity).run {
                val key = picker?.value ?: return
                timeframeText?.text = (value as Array<*>)[key] as String?
                selectedTimeframe = timeframeByKey[key] ?: selectedTimeframe
                pickerDialog?.dismiss()
            }
            // Retainer's listings: the cancel confirmed, the listing goes back to the retainer
            14 -> (target as MarketListingRetainerItemsActivity).run {
                listingPresenter?.bindItem(value as ItemListDto.ItemEntry, getRetainerCharacterId())
            }
            // News: open the Lodestone link in the app
            16 -> (value as NewsActivity).openLink(target as String)
        }
    }
}
