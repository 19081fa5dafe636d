package app.ui.handlers

import android.view.View
import android.widget.CompoundButton
import androidx.appcompat.widget.PopupMenu
import androidx.recyclerview.widget.RecyclerView
import app.common.data.SightRepository
import app.market.category.ArmoryChestFragment
import app.market.category.EorzeaAlarmImportDialog
import app.market.category.FellowshipDetailFragment
import app.market.category.FellowshipRecruitFragment
import app.market.category.ItemMarketListingFragment
import app.market.category.PortraitDialogFragment
import app.ui.adapter.WallpaperAdapter
import com.quanefen.sight.common.ui.app.QUANEFENAppIcon
import com.quanefen.sight.common.util.ResourceHelper
import com.quanefen.sight.common.util.SettingUtil
import com.quanefen.sight.view.ScheduleGroupResponseActivity
import com.quanefen.sight.view.SoundEffectSettingActivity
import com.quanefen.sight.view.TermsOfServiceActivity
import com.quanefen.sight.view.VentureRequestConfirmActivity
import com.quanefen.sight.view.VentureRetainerListActivity

/**
 * Click handler of several screens; [kind] picks the action on [target].
 */
class ButtonClickListener(private val target: Any, private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        when (kind) {
            // A row opens its popup menu
            0, 17 -> when (target) {
                is android.widget.PopupMenu -> target.show()
                else -> (target as PopupMenu).show()
            }
            // 24-hour clock switch
            // The group answer screen's done: each occurrence's answer goes to the server at once.
            1 -> (target as ScheduleGroupResponseActivity).run {
                val answers = repeatInfo?.schedules.orEmpty().mapNotNull { it.answer?.apply { message = it.scheduleId } }
                reactionHelper?.sendResponses(scheduleId, answers)
            }
            4 -> SettingUtil.saveBoolean("time_format_24_hour", (target as CompoundButton).isChecked)
            6 -> when (target) {
                // Sound settings: one sound for all
                is SoundEffectSettingActivity -> target.openSoundSelect("all")
                // Terms declined: the app closes
                else -> (target as TermsOfServiceActivity).finishAffinity()
            }
            // Pay the venture with points
            7 -> (target as VentureRequestConfirmActivity).run {
                val retainerId = retainerId ?: return
                val taskId = taskId ?: return
                val useType = SightRepository.getCategoryId("PAYMENT_USE_TYPE_POINT")
                val notify = notificationSwitch?.isChecked ?: false
                ventureController?.sendVentureRequest(retainerId, taskId, useType, notify)
            }
            // Retainer list: reload
            8 -> (target as VentureRetainerListActivity).ventureController?.loadRetainers(false, null)
            // Labels and rows forward the tap to their check box or radio button
            10, 24 -> (target as View).performClick()
            // Armoury: every slot again (the "all" icon takes the active colour the slot filter took from it)
            15 -> (target as ArmoryChestFragment).run {
                onSlotSelected(ArmoryChestFragment.NO_SLOT)
                (v as QUANEFENAppIcon).setTextColor(ResourceHelper.ResourceLookup.getColorValue(context, "ItemCategoryIconActiveColor"))
            }
            // Portrait: a tap outside closes it
            16 -> (target as PortraitDialogFragment).dismiss()
            // Alarm import sheet: its close (the import itself is ClickHandler 21, which closes the sheet once alarms were added)
            18 -> (target as EorzeaAlarmImportDialog).dismiss()
            // Fellowship detail: the questionnaire's results
            19 -> (target as FellowshipDetailFragment).callback?.onLeaveRequested()
            // Wallpaper chooser: close (its list's adapter holds the dialog and the caller)
            21 -> ((target as RecyclerView).adapter as WallpaperAdapter).run {
                listener.onDismiss()
                dialog.dismiss()
            }
            // Fellowship recruitment: ask to join (the host confirms, then joins)
            20 -> (target as FellowshipRecruitFragment).run {
                val recruitment = recruitment ?: return
                callback?.showRecruitment(recruitment)
            }
            // Listings: the HQ filter on or off
            23 -> (target as ItemMarketListingFragment).run {
                val hqOn = listener?.isHqFilter() ?: return
                updateFilterState(!hqOn)
            }
        }
    }
}
