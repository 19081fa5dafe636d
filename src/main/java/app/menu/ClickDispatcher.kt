package app.menu

import android.app.NotificationManager
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.LinearLayout
import app.callback.Callback
import app.chatlog.GroupEntry
import app.chatlog.ProductInfo
import app.chatlog.ResourceInfo
import app.common.data.SightRepository
import app.data.FirestoreChatRoomData
import app.db.repo.PurchaseUtils
import app.dto.AddressBookCharacterDto
import app.dto2.BbsPost
import app.dto2.GroupSettings
import app.dto2.ItemInfo
import app.dto2.ItemListDto
import app.dto2.ScheduleModel
import param.HomeMenuButtonLayoutParam
import app.key.IntStringPairKey
import app.key.SearchCategory
import app.model.AlarmCategory
import app.player.AlarmSoundPlayer
import app.presenter.MergePresenter
import app.ui.adapter.AddressBookAdapter
import app.ui.adapter.FcChatMemberListAdapter
import app.ui.adapter.BbsAdapter
import app.ui.adapter.CategoryAdapter
import app.ui.adapter.CategoryFilterAdapter
import app.ui.adapter.ChatRoomAdapter
import app.ui.adapter.GroupAdapter
import app.ui.adapter.KindFilterAdapter
import app.ui.adapter.MarketListingAdapter
import app.ui.adapter.ItemMarketListingAdapter
import app.ui.adapter.MarketSearchAdapter
import app.ui.adapter.RepetitionScheduleAdapter
import app.ui.adapter.ScheduleAttendanceAdapter
import app.ui.adapter.ScheduleConstants
import app.ui.handlers.LaunchActivity
import app.ui.handlers.WebViewDialog
import com.quanefen.sight.SightApplication
import com.quanefen.sight.common.ui.app.SimpleRetainerDetails
import com.quanefen.sight.common.ui.app.homeMenuButton.BaseCustomHomeWidget
import com.quanefen.sight.common.util.ResourceHelper
import com.quanefen.sight.common.util.SettingUtil
import com.quanefen.sight.dto.common.ApiException
import com.quanefen.sight.dto.response.PendingTask
import com.quanefen.sight.realm.objects.ReactionEmojiRealmObject
import com.quanefen.sight.view.ChatRoomListActivity
import com.quanefen.sight.view.CurrencyShopActivity
import com.quanefen.sight.view.DeleteAppDataConfirmationActivity
import com.quanefen.sight.view.EorzeaAlarmActivity
import com.quanefen.sight.view.EorzeaAlarmNotificationActivity
import com.quanefen.sight.view.EorzeaAlarmSettingActivity
import com.quanefen.sight.view.FellowshipRecruitingActivity
import com.quanefen.sight.view.HomeActivity
import com.quanefen.sight.view.MarketPurchaseConfirmActivity
import com.quanefen.sight.view.ScheduleDetailActivity
import com.quanefen.sight.view.SettingsActivity
import com.google.android.material.timepicker.MaterialTimePicker
import com.square_enix.android_googleplay.ffxivcomapp_j.R
import java.text.DecimalFormat
import android.content.Context

/**
 * Click listener that runs one of several actions, chosen by [kind],
 * on the captured [target] and [payload].
 */
class ClickDispatcher(
    val kind: Int,
    val target: Any?,
    val payload: Any?
) : View.OnClickListener {

    /**
     * Each kind casts target and payload to the types its branch expects, so a caller must pair
     * the kind with matching objects or the cast throws ClassCastException; kinds 0 to 28 have
     * their own branch and any other value, negative ones included, falls to the last branch.
     */
    override fun onClick(v: View?) {
        when (kind) {
            // Kind 0 shows a confirmation dialog that names a pending venture task, with its text
            // looked up under the key Venture_Status_Pending.
            0 -> {  val task = target as PendingTask
                    val details = payload as SimpleRetainerDetails
                    val message = SightRepository.findMenuEntry("Venture_Status_Pending")
                    // Levels 0 and null show the raw task name, others a formatted one
                    val taskName = if (listOf<Int?>(0, null).contains(task.taskLevel)) task.taskName
                    else ResourceHelper.ResourceLookup.resolveString(details.context, "venture_task_list_name",
                        listOf(task.taskLevel.toString(), task.taskName), null as HashMap<String, Any>?)
                    // The dialog receives the chosen task name as the single value under
                    // MessageMain.
                    val map = HashMap<String, List<String>>()
                    map["MessageMain"] = listOf(taskName)
                    // The dialog is attached to whichever activity the tracker holds, and the !!
                    // throws if none is tracked at the moment of the click.
                    ConfirmDialog(SightApplication.instance.activityTracker.currentActivity!!, message, map).show() }
            // Kind 1 hands the widget, its layout parameter and the clicked view to the widget
            // class's static menu handler.
            1 -> BaseCustomHomeWidget.onMenuItemClicked(target as BaseCustomHomeWidget, payload as HomeMenuButtonLayoutParam, v)
            2 -> {  val presenter = target as MergePresenter
                    val callback = payload as Callback
                    // Loading is shown before start so the indicator is already up while the
                    // presenter works with the given callback.
                    presenter.view.showLoading(true)
                    presenter.start(callback) }
            3 -> {  val activity = target as ChatRoomListActivity
                    val item = payload as FirestoreChatRoomData
                    val presenter = activity.presenter
                    // Without a presenter the click does nothing. Otherwise the room is opened by
                    // its id and chat type.
                    if (presenter != null) {
                        val room = item.room
                        presenter.openChatRoom(room.rid, room.getChatType())
                    } }
            4 -> {  val url = target as String
                    val webDialog = payload as WebViewDialog
                    // Kind 4 turns the URL into an ACTION_VIEW intent and passes it with the
                    // dialog's WebView to the external-browser helper.
                    val intent = Intent("android.intent.action.VIEW", Uri.parse(url))
                    WebViewDialog.openInExternalBrowser(webDialog.webView, intent) }
            5 -> {  val activity = target as CurrencyShopActivity
                    val productInfo = payload as ProductInfo
                    // A missing billing manager or payment helper ends the click before any
                    // loading indicator is shown.
                    val helper = activity.billingManager?.paymentHelper ?: return
                    helper.getCallback()?.showLoading(R.drawable.loading_letter_moogle, true)
                    // A stored purchase for the same product id decides the path. A finished
                    // record is cleared and the purchase proceeds, while an unfinished one hides
                    // the loading indicator, is reported as pending and stops here.
                    val purchase = PurchaseUtils.findPurchase(productInfo.product.productId)
                    if (purchase != null) {
                        if (purchase.isFinished) {
                            PurchaseUtils.clear(purchase.purchaseId)
                        } else {
                            helper.getCallback()?.hideLoading()
                            helper.getCallback()?.onPendingPurchase(purchase)
                            return
                        }
                    }
                    // The product is matched by id in the helper's product list, and with no match
                    // no purchase flow is launched.
                    val product = helper.products.firstOrNull { it.productId == productInfo.product.productId }
                    if (product != null) helper.launchPurchase(product) }
            6 -> {  val launch = target as LaunchActivity
                    val info = payload as ResourceInfo
                    // The size is divided by 1024 twice and formatted with at most two decimals;
                    // for example 1572864 gives "1.5" and 5242880 gives "5".
                    launch.totalText?.text = ResourceHelper.ResourceLookup.resolveString(launch, "process_text_update_progress",
                        listOf(DecimalFormat("#.##").format(info.size / 1024.0 / 1024.0)))
                    // Progress is reset to "0" with the same resource key before the download
                    // begins.
                    launch.progressText?.text = ResourceHelper.ResourceLookup.resolveString(launch, "process_text_update_progress",
                        listOf("0"))
                    launch.setLoadingVisibility(View.VISIBLE)
                    // The loading area is made visible before the download starts, and a null
                    // status holder skips the download.
                    launch.statusHolder?.startDownload(info) }
            7 -> {  val activity = target as DeleteAppDataConfirmationActivity
                    val title = payload as String
                    // An unticked agreement checkbox shows a cancelable notice and returns, so the
                    // delete confirmation is only reached once the box is ticked.
                    if (!activity.findViewById<CheckBox>(R.id.checkbox).isChecked) {
                        val dialog = ConfirmDialog(activity, SightRepository.findMenuEntry("AppData_Delete_Ng_Agree"), null)
                        dialog.listener = unnamed.DialogClickDispatcher(dialog, 12)
                        dialog.setCancelable(true)
                        dialog.show()
                        return
                    }
                    // The confirmation text receives the screen title under the Title key.
                    val map: MutableMap<String, List<String>> = LinkedHashMap()
                    map["Title"] = listOf(title)
                    val dialog = ConfirmDialog(activity, SightRepository.findMenuEntry("AppData_Delete_Confirm"), map)
                    // The positive button goes to NgLimitClickListener with code 7 and the
                    // negative one to BillingRestrictionListener with code 13.
                    dialog.listener = unnamed.NgLimitClickListener(7, activity, dialog)
                    dialog.negativeListener = unnamed.BillingRestrictionListener(dialog, 13)
                    dialog.setCancelable(true)
                    dialog.show() }
            8 -> {  target as String
                    val activity = payload as EorzeaAlarmNotificationActivity
                    // The shared player is stopped only while playing, then released and cleared,
                    // so later code finds no player.
                    val mp = AlarmSoundPlayer.mediaPlayer
                    if (mp != null) { if (mp.isPlaying) mp.stop(); mp.release(); AlarmSoundPlayer.mediaPlayer = null }
                    // The wake lock is released only if held, since releasing an unheld wake lock
                    // throws; the field is cleared either way.
                    AlarmSoundPlayer.wakeLock?.let { if (it.isHeld) it.release() }; AlarmSoundPlayer.wakeLock = null
                    // The pending stop runnable is removed so it cannot fire after the player is
                    // gone.
                    AlarmSoundPlayer.handler?.removeCallbacks(AlarmSoundPlayer.stopRunnable); AlarmSoundPlayer.handler = null
                    activity.intent?.let { intent ->
                        val notificationId = intent.getIntExtra("NOTIFICATION_ID", 0)
                        val alarmId = intent.getStringExtra("ALARM_ID")
                        (activity.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).cancel(alarmId, notificationId)
                    }
                    // Only two screens are refreshed. HomeActivity is told the alarm stopped,
                    // while EorzeaAlarmActivity returns to page 0 and reloads; any other current
                    // activity is left alone.
                    when (val current = SightApplication.instance.activityTracker.currentActivity) {
                        is HomeActivity -> current.onAlarmStopped()
                        is EorzeaAlarmActivity -> {
                            val viewModel = current.viewModel
                            viewModel.selectedPage.update(0)
                            viewModel.reload()
                        }
                    }
                    // The notification activity finishes only after sound, wake lock, notification
                    // and the other screen are dealt with.
                    activity.finish() }
            9 -> {  val timePicker = target as MaterialTimePicker
                    val activity = payload as EorzeaAlarmSettingActivity
                    // The picked time goes both to the on-screen display and to the view model,
                    // and the picker's input mode is saved under time_picker_input_mode.
                    val hour = timePicker.hour
                    val minute = timePicker.minute
                    activity.updateTimeDisplay(hour, minute)
                    activity.viewModel.setTime(hour, minute)
                    SettingUtil.saveInt(timePicker.inputMode, "time_picker_input_mode") }
            // Kind 10 selects the given filter row on the recruiting screen.
            10 -> { (target as FellowshipRecruitingActivity).selectFilterRow(payload as FellowshipRecruitingActivity.FilterRow) }
            11 -> { val activity = target as HomeActivity
                    val dialog = payload as ConfirmDialog
                    // The reload is skipped when the presenter is null, but the dialog is
                    // dismissed either way.
                    activity.presenter?.reload()
                    dialog.dismiss() }
            12 -> { val activity = target as MarketPurchaseConfirmActivity
                    // The payload must be an ApiException despite its declared Throwable type, or
                    // the cast on the next lines throws.
                    val error = payload as Throwable
                    activity.isClosedByError = true
                    activity.isPurchasing = false
                    // The cache flag is true only when the error name is exactly
                    // SERVER_ERROR_MARKET_BUY_CACHE_UNEQUAL.
                    activity.isCacheUnequal = (error as ApiException).error.name == "SERVER_ERROR_MARKET_BUY_CACHE_UNEQUAL"
                    activity.finish()
                    // The exit animation is applied after finish so the screen slides out to the
                    // right.
                    activity.applyTransition(R.anim.hold, R.anim.slide_to_right) }
            13 -> { val activity = target as ScheduleDetailActivity
                    val sid = payload as String
                    // The schedule's group id falls back to an empty string when no detail is
                    // loaded, and the same sid is passed both alone and as a one-element list.
                    activity.presenter?.updateParticipants(activity.viewModel.currentDetail?.groupId ?: "", sid, listOf(sid)) }
            14 -> { val frame = target as FrameLayout
                    val layout = payload as LinearLayout
                    // Kind 14 hides the frame and shows the linear layout in its place.
                    frame.visibility = View.GONE
                    layout.visibility = View.VISIBLE }
            15 -> { val tag = target as String
                    val activity = payload as SettingsActivity
                    // Only the exact tag Config_UrlPreview_Confirm_Internal turns off the internal
                    // link setting; any other tag turns off the external one.
                    if (tag == "Config_UrlPreview_Confirm_Internal") activity.setLinkSetting("internal_link_setting", false)
                    else activity.setLinkSetting("external_link_setting", false) }
            16 -> { val adapter = target as CategoryFilterAdapter
                    val category = payload as AlarmCategory
                    // Kinds 16 to 28 and the fallback forward the clicked item to the adapter's
                    // listener; a null listener on the optional ones means nothing happens.
                    adapter.listener?.onCategoryClicked(category) }
            17 -> { val adapter = target as GroupAdapter
                    val entry = payload as GroupEntry
                    // Group clicks wrap the entry's group id with 0 into a GroupSettings before
                    // notifying the listener.
                    val settings = GroupSettings(entry.groupId, 0)
                    adapter.listener.onGroupSelected(settings, entry) }
            18 -> { val adapter = target as ChatRoomAdapter
                    val item = payload as FirestoreChatRoomData
                    adapter.listener?.onChatRoomClicked(item) }
            19 -> { val adapter = target as FcChatMemberListAdapter
                    val character = payload as AddressBookCharacterDto
                    adapter.listener?.onEntryClick(character) }
            20 -> { val adapter = target as BbsAdapter
                    val post = payload as BbsPost
                    // Only the post's cid is passed on, not the post itself.
                    adapter.listener?.onCircleSelected(post.cid) }
            21 -> { val adapter = target as AddressBookAdapter
                    val character = payload as AddressBookCharacterDto
                    adapter.listener.onEntryClick(character) }
            22 -> { val adapter = target as KindFilterAdapter
                    val item = payload as IntStringPairKey?
                    adapter.selected = item
                    adapter.refreshSelection()
                    adapter.listener.onKindSelected(item) }
            23 -> { val adapter = target as ItemMarketListingAdapter
                    val entry = payload as ItemInfo.ItemEntry
                    adapter.listener?.onItemSelected(entry) }
            24 -> { val adapter = target as MarketListingAdapter
                    // A null entry passes the cast but the !! in the listener call throws; kinds
                    // 25 and 26 follow the same rule.
                    val entry = payload as ItemListDto.ItemEntry?
                    adapter.listener?.onItemClicked(entry!!) }
            25 -> { val adapter = target as CategoryAdapter
                    val category = payload as SearchCategory?
                    adapter.listener?.onCategorySelected(category!!) }
            26 -> { val adapter = target as MarketSearchAdapter
                    val item = payload as app.key.ItemInfo?
                    adapter.listener.onItemSelected(item!!) }
            27 -> { val adapter = target as ScheduleConstants
                    // The emoji may be null and is handed to the listener unchanged.
                    val emoji = payload as ReactionEmojiRealmObject?
                    adapter.listener.onReactionSelected(emoji) }
            28 -> { val adapter = target as RepetitionScheduleAdapter
                    val member = payload as ScheduleModel.ScheduleMember
                    adapter.listener?.onItemClick(member) }
            else -> { val adapter = target as ScheduleAttendanceAdapter
                    // This branch serves every kind not matched above and reports the clicked
                    // schedule member to the attendance listener.
                    val schedule = payload as ScheduleModel.ScheduleMember
                    adapter.listener?.onScheduleClicked(schedule) }
        }
    }
}
