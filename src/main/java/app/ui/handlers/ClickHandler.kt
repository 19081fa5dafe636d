/*
 * Routes a view click to one of many screen actions, picked by an integer kind that is given at
 * construction together with the object the action works on. onClick switches on the kind, casts
 * the target to the class that kind expects and calls into it. The actions include finishing
 * activities, showing dialogs, toggling rows, flipping the gil transfer direction, copying or
 * importing alarms, and filtering a market category. Any kind value without its own case falls
 * into the market category filter. shareError is the only helper, and only the schedule member
 * selection kind uses it to decide whether a share can go ahead.
 */
package app.ui.handlers

import android.content.ClipData
import android.content.ClipboardManager
import android.os.Bundle
import android.view.View
import androidx.fragment.app.FragmentActivity
import app.alarm.AlarmParser
import app.alarm.AlarmScheduler
import app.alarm.AlarmTextFormats
import animation.AnimationHelper
import app.chat.ui.ChatMessageRow
import app.chat.ui.UserRow
import app.chatlog.GroupInfo
import app.chatlog.ShareTargetType
import app.chatroom.ChatMembersModel
import app.db.SightDatabaseProvider
import app.menu.ConfirmDialog
import app.market.category.CharacterDetailSheet
import app.market.category.CharacterImageOwner
import app.market.category.CharacterWebDialog
import app.market.category.CurrencyTransferFragment
import app.market.category.EorzeaAlarmExportDialog
import app.market.category.EorzeaAlarmImportDialog
import app.market.category.FellowshipDetailFragment
import app.market.category.FellowshipFragment
import app.market.category.ItemListFragment
import app.market.category.MarketCategoryFragment
import app.market.category.MarketFavoriteFragment
import app.market.category.MarketListingRetainerItemsFragment
import app.market.category.PortraitDialogFragment
import app.market.category.ViewLayoutOnceListener
import app.message.MessageRepository
import app.presenter.RegisterTokenResultHandler
import app.request.LoginProvider
import app.ui.adapter.MemberListHolder
import app.ui.adapter.ScheduleAttendanceAdapter
import app.ui.adapter.clickView
import app.ui.adapter.onHeaderClick
import com.quanefen.sight.SightApplication
import com.quanefen.sight.common.util.ToastUtil
import com.quanefen.sight.view.RecycleBoxActivity
import com.quanefen.sight.view.ReportConfirmActivity
import com.quanefen.sight.view.ScheduleGroupResponseActivity
import com.quanefen.sight.view.ScheduleMemberSelectActivity
import com.quanefen.sight.view.ScheduleResponseActivity
import com.quanefen.sight.view.SoundEffectSettingActivity
import com.quanefen.sight.view.TermsOfServiceActivity
import com.quanefen.sight.view.VentureRetainerListActivity
import com.quanefen.sight.view.VentureSummaryActivity
import com.quanefen.sight.view.VentureTaskListActivity
import com.square_enix.android_googleplay.ffxivcomapp_j.R
import java.util.ArrayList

/**
 * Handles click events for views; [handlerType] selects what a click on [target] does.
 */
class ClickHandler(
    val target: Any,
    val handlerType: Int
) : View.OnClickListener {

    /**
     * Each case casts target with as, so a target whose class does not match the kind throws
     * ClassCastException when the view is clicked, not when the handler is built. The caller must
     * pair each kind with the right target.
     */
    override fun onClick(v: View) {
        when (handlerType) {
            TYPE_RECYCLE_BOX -> (target as RecycleBoxActivity).let { activity ->
                val item = activity.selectedItem
                // Nothing is submitted when no item is selected or when the presenter is null.
                if (item != null) {
                    activity.presenter?.let { it.submitItem(item) }
                }
            }
            TYPE_REPORT_CONFIRM_CLOSE -> (target as ReportConfirmActivity).let { activity ->
                activity.finish()
                // The transition is applied right after finish, with the same animation pair that
                // is used when the member selection screen closes.
                activity.applyTransition(R.anim.hold, R.anim.slide_to_right)
            }
            TYPE_REPORT_EDIT_POPUP -> (target as androidx.appcompat.widget.PopupMenu).let { it.show() }
            TYPE_SCHEDULE_GROUP_RESPONSE -> (target as ScheduleGroupResponseActivity).let {
                // Moves the selection back to the date of the screen's startTime.
                it.setSelectedDate(it.startTime.time, true)
            }
            TYPE_SCHEDULE_MEMBER_SELECT -> (target as ScheduleMemberSelectActivity).let { activity ->
                val shareTarget = activity.shareTarget
                // A null share target skips every check and counts as no error, so the screen
                // closes at once.
                val error = if (shareTarget != null) shareError(activity, shareTarget) else ""
                if (error.isEmpty()) {
                    // shareConfirmed is set before finish, so the closing screen already carries
                    // the confirmation.
                    activity.shareConfirmed = true
                    activity.finish()
                    activity.applyTransition(R.anim.hold, R.anim.slide_to_right)
                } else {
                    // The error is a message key. Its text is looked up and shown in a dialog
                    // whose dismissal goes to DialogActionHandler, and the screen stays open.
                    val message = MessageRepository.getMessage(error)
                    val dialog = ConfirmDialog(activity, message, null)
                    dialog.dismissListener = DialogActionHandler(activity, 2)
                    dialog.show()
                }
            }
            // Sound settings' chat room row is made with this kind too: its sound is chosen
            TYPE_SCHEDULE_RESPONSE -> if (target is SoundEffectSettingActivity) {
                target.openSoundSelect("sound_effect_chat_room_receive")
            } else (target as ScheduleResponseActivity).let {
                ScheduleResponseActivity.handleSubmit(it)
            }
            TYPE_SOUND_EFFECT_ALL -> (target as SoundEffectSettingActivity).openSoundSelect("all")
            TYPE_TERMS_OF_SERVICE -> (target as TermsOfServiceActivity).let { activity ->
                activity.presenter?.let { presenter ->
                    presenter.view.setLoading(true)
                    // Loading is shown before the token request starts, and the result goes to a
                    // RegisterTokenResultHandler built on the same presenter. Without a presenter
                    // the click does nothing.
                    LoginProvider.getInstance().registerToken(RegisterTokenResultHandler(presenter))
                }
            }
            TYPE_VENTURE_RETAINER_LIST -> (target as VentureRetainerListActivity).let {
                it.isNavigating = false
            }
            TYPE_VENTURE_SUMMARY -> (target as VentureSummaryActivity).onMenuClick()
            TYPE_VENTURE_TASK_LIST -> (target as VentureTaskListActivity).let {
                it.showVentureTasks()
            }
            TYPE_SCHEDULE_ATTENDANCE_HEADER -> (target as ScheduleAttendanceAdapter).listener?.let {
                it.onHeaderClick()
            }
            // The item click is forwarded by clicking the holder's clickView, so it runs whatever
            // listener that view has.
            TYPE_SCHEDULE_ATTENDANCE_ITEM -> (target as ScheduleAttendanceAdapter.AttendanceViewHolder).clickView.performClick()
            TYPE_MEMBER_LIST_ITEM -> (target as MemberListHolder.MemberListItem).let {
                CharacterImageOwner.openCharacterPage(it.characterUrl)
            }
            TYPE_CHAT_MESSAGE_ROW -> (target as ChatMessageRow).let { row ->
                row.expanded = !row.expanded
                // The flag is flipped before the host is told, and the host receives the row's
                // entryKey and entry.
                row.host.onExpandToggled(row.entryKey, row.entry)
            }
            TYPE_CHAT_USER_ROW -> (target as UserRow).let { userRow ->
                userRow.listener?.let {
                    // With no listener set, the click is ignored.
                    it.onUserClick(userRow.user.sid)
                }
            }
            TYPE_CHARACTER_PORTRAIT -> (target as CharacterDetailSheet).let { sheet ->
                val binding = sheet.binding!!
                val imageDto = binding.imageDto
                // Without an imageDto nothing opens. The portrait URL reaches
                // PortraitDialogFragment as its imageUrl argument.
                if (imageDto != null) {
                    val activity = sheet.activity
                    val fragmentManager = activity?.supportFragmentManager
                    val existingDialog = fragmentManager?.findFragmentByTag("CharacterPortraitDialog")
                    // The dialog is shown only when the activity's fragment manager holds no
                    // fragment tagged CharacterPortraitDialog. A null activity also leaves
                    // existingDialog null, so the dialog is shown in that case too.
                    if (existingDialog == null) {
                        val newFragment = PortraitDialogFragment()
                        val bundle = Bundle()
                        bundle.putString("imageUrl", imageDto.imageUrl)
                        newFragment.setArguments(bundle)
                        newFragment.show(sheet.getParentFragmentManager(), "CharacterPortraitDialog")
                    }
                }
            }
            TYPE_CHARACTER_WEB -> (target as String).let { urlString ->
                val context = SightApplication.instance.activityTracker.currentActivity

                // Here the target is the URL itself. The sheet is hosted by whichever activity the
                // tracker reports as current, and nothing happens if that is not a
                // FragmentActivity or if the URL is empty.
                if (context is FragmentActivity && urlString.isNotEmpty()) {
                    val fragmentManager = context.getSupportFragmentManager()

                    // The tag check keeps a second tap from adding another sheet while one is
                    // still held by this fragment manager.
                    if (fragmentManager.findFragmentByTag("CharacterWebViewBottomSheetFragment") == null) {
                        val dialog = CharacterWebDialog(urlString)

                        dialog.show(
                            fragmentManager,
                            "CharacterWebViewBottomSheetFragment"
                        )
                    }
                }
            }
            TYPE_PORTRAIT_DISMISS -> (target as PortraitDialogFragment).dismiss()
            TYPE_CURRENCY_TRANSFER -> (target as CurrencyTransferFragment).let { fragment ->
                val currentDr = fragment.baseWallet
                val baseChar = fragment.baseCharacter

                // Each click flips the transfer direction between the two characters. When
                // baseWallet is not baseCharacter, it is set back to baseCharacter with the down
                // icon and the withdraw text. Otherwise the two characters swap roles, which gives
                // the up icon and the deposit text. Two clicks return to the starting state.
                if (currentDr != baseChar) {
                    fragment.baseWallet = fragment.baseCharacter
                    fragment.targetWallet = fragment.targetCharacter
                    fragment.directionButton?.setText(R.string.ICON_item_transfer_down)
                    fragment.transferButton?.setActionIcon(R.string.ICON_item_transfer_down)
                    fragment.transferButton?.setCommandText(R.string.i003_button_withdraw_gil)
                } else {
                    fragment.baseWallet = fragment.targetCharacter
                    fragment.targetWallet = fragment.baseCharacter
                    fragment.directionButton?.setText(R.string.ICON_item_transfer_up)
                    fragment.transferButton?.setActionIcon(R.string.ICON_item_transfer_up)
                    fragment.transferButton?.setCommandText(R.string.i003_button_deposit_gil)
                }

                // Reset an empty gil value to 0 and clamp it to the gil available in the wallet
                val currentValue: String? = fragment.gilInput?.getText()
                // The check runs after the swap, so the amount is checked against the new base
                // wallet's gil. For example, an input of 500 with 300 gil becomes 300.
                if (currentValue == null || currentValue.isEmpty()) {
                    fragment.gilInput?.setText("0")
                } else {
                    val intValue = currentValue.toInt()
                    val avaliableGil = fragment.baseWallet?.gil ?: 0
                    if (avaliableGil < intValue) {
                        fragment.gilInput?.setText(fragment.baseWallet?.gil.toString())
                    }
                }
            }
            TYPE_ALARM_EXPORT -> (target as EorzeaAlarmExportDialog).let { dialog ->
                val text = dialog.binding!!.textView.text.toString()

                if (text.isNotEmpty()) {
                    val clipboard = dialog.activityContext.getSystemService(
                        "clipboard"
                    ) as ClipboardManager
                    val clip = ClipData.newPlainText("Copied Text", text)
                    clipboard.setPrimaryClip(clip)

                    ToastUtil.showText(
                        0,
                        dialog.getString(R.string.popup_message_copy_clipboard)
                    )
                }
            }
            TYPE_ALARM_IMPORT -> (target as EorzeaAlarmImportDialog).let { dialog ->
                val text = dialog.binding!!.textView.text
                // addedCount counts only the lines that were parsed and inserted. It decides which
                // toast is shown and whether the dialog closes.
                var addedCount = 0

                if (text != null) {
                    val step1 = AlarmTextFormats.primaryFormat(dialog.context)
                    val step2 = AlarmTextFormats.secondaryFormat(dialog.context)
                    // The parser is built from both formats, and both formats come from the
                    // dialog's context.
                    val parser = AlarmParser(step1, step2)

                    // The pattern splits on CRLF, LF or a lone CR, so Windows, Unix or old Mac
                    // line endings all give one entry per line.
                    val delimiter = "\\r?\\n|\\r"

                    // One alarm per line
                    val lines = text.toString().split(delimiter.toRegex())

                    for (line in lines) {
                        // The stored count for the session key is read again before every line, so
                        // the cap holds across the loop. For example, with 28 alarms stored and
                        // five valid lines, two are inserted and the third pass breaks at 30.
                        val check = SightDatabaseProvider.getInstance().getDatabase().alarmDao().countAlarms(
                            SightApplication.instance.sessionKey!!
                        )

                        // No more than 30 alarms are stored
                        if (check >= 30) {
                            break
                        }
                        // An IllegalArgumentException thrown by insert or by scheduling is caught
                        // as well, and that line is then not counted.
                        try {
                            val alarm = parser.parse(line)
                            SightDatabaseProvider.getInstance().getDatabase().alarmDao().insert(alarm)
                            // Only enabled alarms are scheduled; disabled ones are stored without
                            // scheduling.
                            if (alarm.isEnabled) {
                                AlarmScheduler().schedule(alarm)
                            }
                            addedCount++
                        } catch (exception: IllegalArgumentException) {
                            // Lines that cannot be parsed are skipped
                        }
                    }
                }

                // On success the count fills the snackbar_alarm_import message, the listener is
                // told to refresh, and the dialog closes. When nothing was added, including when
                // the text is null, an error toast shows and the dialog stays open.
                if (addedCount > 0) {
                    ToastUtil.showMessage(
                        "snackbar_alarm_import",
                        0,
                        listOf(addedCount.toString())
                    )
                    dialog.listener.onAlarmsImported()
                    dialog.dismiss()
                } else {
                    ToastUtil.showMessage(
                        "toast_alarm_import_error",
                        0,
                        null
                    )
                }
            }
            // The callback must be set before this kind is clicked, because the !! operator throws
            // NullPointerException when it is null.
            TYPE_FELLOWSHIP_DETAIL -> (target as FellowshipDetailFragment).let { fragment ->
                fragment.callback!!.onJoinRequested()
            }
            // With no callback the click does nothing.
            TYPE_FELLOWSHIP -> (target as FellowshipFragment).let { fragment ->
                fragment.callback?.onLoadFailed()
            }
            TYPE_ITEM_LIST -> (target as ItemListFragment).let { fragment ->
                fragment.clearSelectedItems()
            }
            TYPE_MARKET_FAVORITE -> (target as MarketFavoriteFragment).let { fragment ->
                val callback = fragment.callback
                if (callback != null) {
                    // Passes whether the favorite id list is empty (or missing); no callback means no
                    // update.
                    fragment.updateNotifications(
                        callback.getFavoriteIds().isNullOrEmpty()
                    )
                }
            }
            TYPE_RETAINER_ITEMS -> (target as MarketListingRetainerItemsFragment).let { fragment ->
                val size = fragment.listings.size
                val count = fragment.count

                // When the number of loaded listings differs from count, the listener is asked to
                // refresh. When they match, announcements are hidden, the announce view gets the
                // session's announcement and slides in. For example, 20 listings against a count
                // of 25 triggers onDataChanged.
                if (size != count) {
                    fragment.listener?.onDataChanged()
                } else {
                    fragment.hideAnnounces()
                    fragment.announce?.let { announce ->
                        val user = fragment.session
                        announce.applyAnnouncement(user, null)
                    }
                    AnimationHelper.slideInWithFade(
                        fragment.context,
                        fragment.announce,
                        0
                    )
                }
            }
            else -> {
                // This is the fallback kind: any handlerType not listed in the companion object
                // toggles the acquired filter of a MarketCategoryFragment.
                val fragment = target as MarketCategoryFragment
                // With no items, the filter flag is not toggled at all.
                if (!fragment.items.isEmpty()) {
                    fragment.filterEnabled = !fragment.filterEnabled
                    // The filter button is fully opaque while filtering is on and dimmed while it
                    // is off.
                    fragment.categoryViews?.acquiredFilterButton?.alpha = if (fragment.filterEnabled) 1.0f else 0.20000000298023224f
                    // Filtering keeps the items whose catalogId, converted to an Int, the view
                    // model does not report as acquired. Turning the filter off shows
                    // fragment.items as they are, each with its toast.
                    val filteredList = if (fragment.filterEnabled) {
                        val mutableList = ArrayList<app.dto2.CatalogItemModel.CatalogItemEntry>()
                        val iterator = fragment.items.iterator()

                        while (iterator.hasNext()) {
                            val item = iterator.next()
                            val viewModel = fragment.viewModel
                            val catId = item.catalogId
                            if (!viewModel.isAcquired(catId.toInt())) {
                                mutableList.add(item)
                            }
                        }
                        val context = fragment.context
                        ToastUtil.showText(0, context?.getString(R.string.popup_message_filter_acquired_on))
                        mutableList
                    } else {
                        val context = fragment.context
                        ToastUtil.showText(0, context?.getString(R.string.popup_message_filter_acquired_off))
                        fragment.items
                    }

                    // Any running scroll is stopped before the list is swapped.
                    fragment.categoryViews?.itemsRecycler?.stopScroll()
                    // Submitting null first empties the adapter. A copy of the result is then
                    // submitted, so the adapter never receives the fragment.items list itself.
                    fragment.categoryViews?.categoryAdapter?.submitList(null)
                    fragment.categoryViews?.categoryAdapter?.submitList(filteredList.toList())
                    fragment.categoryViews?.itemsRecycler?.addOnLayoutChangeListener(
                        ViewLayoutOnceListener(fragment)
                    )

                    // An empty result, such as when every item is acquired, shows the
                    // Market_Search_Blank warning; otherwise any warning is hidden.
                    if (filteredList.isEmpty()) {
                        fragment.showWarning(
                            "Market_Search_Blank",
                            emptyMap(),
                            null
                        )
                    } else {
                        fragment.hideWarning()
                    }
                }
            }
        }

    }

    /**
     * Returns the message key telling why the schedule cannot be shared with the
     * selected members, or an empty string when it can be shared.
     */
    private fun shareError(
        activity: ScheduleMemberSelectActivity,
        item: GroupInfo
    ): String {
        val selectedMemberIds = activity.selectedMemberIds
        // The rule is chosen by the ordinal of the share target type, and ordinals with no rule
        // allow the share.
        return when (ShareTargetType.fromValue(item.type).ordinal) {
            6 -> {
                // The share is allowed when there is no room, or when ChatMembersModel finds no
                // room with this id.
                val room = item.room ?: return ""
                val chatRoomModel = ChatMembersModel()

                chatRoomModel.findRoom(room.roomId)
                    ?.let { chatRoomData ->
                        when (chatRoomData.info.getType().ordinal) {
                                // Room type 0 follows the same one-member rule as ordinal 4, but
                                // compares against the room's partnerId. More than one member
                                // gives Talk_Over, none gives Member_Null, and a single member
                                // must equal partnerId.
                                0 -> {
                                    if (selectedMemberIds.size > 1) {
                                        "Schedule_Share_Ng_Talk_Over"
                                    } else if (selectedMemberIds.size == 1) {
                                        if (chatRoomData.info.partnerId == selectedMemberIds.first()) {
                                            ""
                                        } else {
                                            "Schedule_Share_Ng_Talk_Missmatch"
                                        }
                                    } else {
                                        "Schedule_Share_Ng_Member_Null"
                                    }
                                }
                                // Room type 1 follows the ordinal 5 rule: the share is allowed as
                                // soon as one selected member is in invitedMemberIds. The return
                                // statements inside let leave shareError directly.
                                1 -> {
                                    if (selectedMemberIds.size == 0) {
                                        return "Schedule_Share_Ng_Member_Null"
                                    }
                                    for (memberId in selectedMemberIds) {
                                        if (activity.invitedMemberIds.contains(memberId)) {
                                            return ""
                                        }
                                    }
                                    "Schedule_Share_Ng_Group_Missmatch"
                                }
                                else -> ""
                            }
                    } ?: ""
            }
            4 -> {
                // Exactly one member may be chosen. For example, selected {A} with partner B gives
                // Schedule_Share_Ng_Talk_Missmatch, while selected {B} gives an empty string, and
                // so does a missing partner.
                if (selectedMemberIds.size > 1) {
                    "Schedule_Share_Ng_Talk_Over"
                } else if (selectedMemberIds.size == 1) {
                    for (memberId in selectedMemberIds) {
                        val partner = item.talk?.partner
                        if (partner != null && memberId != partner.id) {
                            return "Schedule_Share_Ng_Talk_Missmatch"
                        }
                    }
                    ""
                } else {
                    "Schedule_Share_Ng_Member_Null"
                }
            }
            5 -> {
                // One invited member among those selected is enough. For example, selected {A, C}
                // with invited {C} returns an empty string, while selected {A} with invited {C}
                // returns Schedule_Share_Ng_Group_Missmatch.
                if (selectedMemberIds.size == 0) {
                    "Schedule_Share_Ng_Member_Null"
                } else {
                    for (memberId in selectedMemberIds) {
                        if (activity.invitedMemberIds.contains(memberId)) {
                            return ""
                        }
                    }
                    "Schedule_Share_Ng_Group_Missmatch"
                }
            }
            else -> ""
        }
    }

    /**
     * Values 0 to 26 each pick one case in onClick, and a value outside them reaches the market
     * category filter.
     */
    companion object {
        private const val TYPE_RECYCLE_BOX = 0
        private const val TYPE_REPORT_CONFIRM_CLOSE = 1
        private const val TYPE_REPORT_EDIT_POPUP = 2
        private const val TYPE_SCHEDULE_GROUP_RESPONSE = 3
        private const val TYPE_SCHEDULE_MEMBER_SELECT = 4
        private const val TYPE_SCHEDULE_RESPONSE = 5
        private const val TYPE_SOUND_EFFECT_ALL = 6
        private const val TYPE_TERMS_OF_SERVICE = 7
        private const val TYPE_VENTURE_RETAINER_LIST = 8
        private const val TYPE_VENTURE_SUMMARY = 9
        private const val TYPE_VENTURE_TASK_LIST = 10
        private const val TYPE_SCHEDULE_ATTENDANCE_HEADER = 11
        private const val TYPE_SCHEDULE_ATTENDANCE_ITEM = 12
        private const val TYPE_MEMBER_LIST_ITEM = 13
        private const val TYPE_CHAT_MESSAGE_ROW = 14
        private const val TYPE_CHAT_USER_ROW = 15
        private const val TYPE_CHARACTER_PORTRAIT = 16
        private const val TYPE_CHARACTER_WEB = 17
        private const val TYPE_PORTRAIT_DISMISS = 18
        private const val TYPE_CURRENCY_TRANSFER = 19
        private const val TYPE_ALARM_EXPORT = 20
        private const val TYPE_ALARM_IMPORT = 21
        private const val TYPE_FELLOWSHIP_DETAIL = 22
        private const val TYPE_FELLOWSHIP = 23
        private const val TYPE_ITEM_LIST = 24
        private const val TYPE_MARKET_FAVORITE = 25
        private const val TYPE_RETAINER_ITEMS = 26
    }
}
