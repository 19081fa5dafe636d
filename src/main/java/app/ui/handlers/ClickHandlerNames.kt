package app.ui.handlers

import app.blocklist.HomeClockViewModel
import app.chatlog.GroupInfo
import app.listener.ActionView
import app.presenter.Analytics
import app.presenter.TermsOfServicePresenter
import app.dto.EorzeaAlarmDto
import com.quanefen.sight.view.EorzeaAlarmSettingActivity
import com.quanefen.sight.view.ScheduleMemberSelectActivity
import com.quanefen.sight.view.ScheduleResponseActivity

// The names the merged click listeners of this package use for the screens' members.

/** The footer button's action: sends or saves the answer, see finishWithResult. */
fun ScheduleResponseActivity.Companion.handleSubmit(screen: ScheduleResponseActivity) =
    ScheduleResponseActivity.finishWithResult(screen)

/** The schedule being shared, as passed in the share option parameters. */
val ScheduleMemberSelectActivity.shareTarget: GroupInfo? get() = shareOptionParams

/** Whether the screen returns its selection as a change when it closes. */
var ScheduleMemberSelectActivity.shareConfirmed: Boolean
    get() = resultChanged
    set(value) { resultChanged = value }

val TermsOfServicePresenter.view: ActionView get() = termsOfServiceView

/** A tag with no meaning of its own. */
val EorzeaAlarmSettingActivity.Companion.NONE3: Int get() = 0

internal fun EorzeaAlarmSettingActivity.getViewModel(): HomeClockViewModel = viewModel

/** The alarm being edited. */
val HomeClockViewModel.alarm: EorzeaAlarmDto? get() = clock

/** The discard confirmation's action: closes the screen without asking again. */
fun EorzeaAlarmSettingActivity.Companion.superOnLoad(activity: EorzeaAlarmSettingActivity) =
    finishWithoutConfirm(activity)

/** Reloads the home data the retry shows loading for. */
fun Analytics.trackOpen() = reload()

/** Rechecks the hours the alert at [position] covers once its end time is set. */
fun app.blocklist.AlertScheduleViewModel.markUpdated(position: Int) = updateAlertRange(position)

fun app.blocklist.AlertScheduleViewModel.refreshState() = updateAlertStates()

/** The popup menu's name for the favorite dialog (mode 0 add, 1 edit, 2 remove). */
fun com.quanefen.sight.view.MarketPurchaseCategorySelectActivity.openItemDialog(
    mode: Int, group: app.dto2.CategoryFilter?, catalogId: Int
) = showFavoriteDialog(mode, group, catalogId)

val app.market.category.MarketCategoryFragment.categoryViews: app.market.category.MarketCategoryFragment.CategoryViews?
    get() = views

/** The state the acquired filter leaves items out by (the fragment's own filter reads isBlocked). */
fun app.blocklist.BlocklistViewModel.isAcquired(catalogId: Int) = isBlocked(catalogId)

// The schedule share check's names for the share target and the chat room it names.

/** The chat room shared to. */
val GroupInfo.room: app.chatlog.SelectableHost? get() = host

val app.chatlog.SelectableHost.roomId: String get() = rid

fun app.dto.FirestoreChatRoomDto.getType(): app.model.ChatRoomType = getChatType()

/** The other member of a one-to-one room. */
val app.dto.FirestoreChatRoomDto.partnerId: String get() = talkMemberCID

/** The one-to-one talk shared to. */
val GroupInfo.talk: app.dto2.TalkInfo? get() = chatRoom

val app.dto2.TalkInfo.partner: app.dto2.TalkPartnerInfo get() = member

val app.dto2.TalkPartnerInfo.id: String get() = cid

/** Sets the stored alarm's next ring, as the setting screen's save does, and stores the time. */
fun app.alarm.AlarmScheduler.schedule(alarm: EorzeaAlarmDto) {
    val next = computeNextTime(alarm.hours, alarm.mins, alarm.minutesBefore, 0, alarm.baseTime, alarm.repeat)
    alarm.reserveTime = next
    alarm.supposedTime = next
    app.db.SightDatabaseProvider.getInstance().getDatabase().alarmDao().updateAlarm(alarm)
    // 0 means no time could be worked out (no server time yet): the alarm stays stored, unset.
    if (next > 0) app.alarm.AlarmScheduler.scheduleAlarm(alarm)
}

/** Whether the alarm is on. */
val EorzeaAlarmDto.isEnabled: Boolean get() = active
