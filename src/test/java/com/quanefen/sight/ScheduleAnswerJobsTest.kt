package com.quanefen.sight

import android.app.AlarmManager
import android.app.AlertDialog
import android.app.NotificationManager
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Rect
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.widget.AbsListView
import android.widget.Button
import android.widget.CheckBox
import android.widget.RadioButton
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import app.ui.MenuType
import app.addressbook.sync.AppDbUtils
import app.chat.message.AppDatabase
import com.google.gson.JsonParser
import app.db.repo.AlarmRepository
import app.menu.ConfirmDialog
import app.request.ChatRoomRepository
import com.quanefen.sight.common.ui.app.ScheduleReminderAlert
import com.quanefen.sight.service.alarm.AlarmReceiver
import com.quanefen.sight.view.ChatRoomListActivity
import com.quanefen.sight.view.FirestoreGroupRoomActivity
import com.quanefen.sight.view.ScheduleDetailActivity
import com.quanefen.sight.view.ScheduleMemberListActivity
import com.quanefen.sight.view.ScheduleResponseActivity
import com.quanefen.sight.view.ScheduleSettingsActivity
import com.square_enix.android_googleplay.ffxivcomapp_j.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import java.time.Duration
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import standin.ScheduleState
import standin.StoredSchedule

/** J31 members and share, J32 answers (one, all, who answered what, the room's banner), J33 reminders. */
@RunWith(RobolectricTestRunner::class)
@Config(application = StandInUpFirst::class)
class ScheduleAnswerJobsTest {

    private val state = TestHost.start().also { it.people.seedRooms() }.schedules
    private val app get() = RuntimeEnvironment.getApplication()
    private val maps get() = state.schedules.getValue("s002")
    private val raid get() = state.schedules.getValue("s001")

    @Before
    fun setUp() = endProcess()

    @After
    fun tearDown() {
        // The server's schedules as seeded again, and the app's process gone.
        synchronized(state) { state.schedules.clear(); state.schedules.putAll(ScheduleState().schedules) }
        endProcess()
        TestHost.clear()
    }

    private fun endProcess() {
        // The held rooms too (kept in a static map that outlives the test's app).
        ChatRoomRepository.instance.clear()
        ChatRoomRepository.instance = null
        // And the open app.db, whose stored schedules would show in the next test's list.
        AppDatabase.clear()
    }

    /**
     * The user leaves the app and comes back: the process's lifecycle moves as Android's lifecycle-process
     * moves it (Robolectric installs no manifest provider, so nothing moves it here); the app syncs its rooms.
     */
    private fun leaveAndComeBack() = (ProcessLifecycleOwner.get().lifecycle as LifecycleRegistry).run {
        handleLifecycleEvent(Lifecycle.Event.ON_STOP)
        handleLifecycleEvent(Lifecycle.Event.ON_START)
    }

    /** The texts [root] draws on the screen (ScheduleJobsTest's drawnTexts). */
    private fun drawn(root: View): List<String> = drawnTexts(root).map { it.text.toString() }

    /** The view showing [text] in [root] on the screen, once there. */
    private fun shown(root: View, text: String): View = onScreen(root, text)

    /** Scrolls the list's section header [text] to the top and taps it open, unless it shows [item] already (it stays as left). */
    private fun open(root: View, text: String, item: String) {
        fun header() = generateSequence(shown(root, text)) { it.parent as? View }.first { it.parent is AbsListView }
        // until the item shows: a section closed (or closed again by a late reload of the list) is opened
        TestHost.waitFor(Duration.ofMillis(20)) {
            val list = header().parent as AbsListView
            list.setSelection(list.getPositionForView(header()))
            shadowOf(Looper.getMainLooper()).idle()
            val shownItem = drawnTexts(root).firstOrNull { it.text.toString() == item }
            if (shownItem == null) {
                val row = header()
                list.performItemClick(assertUncovered(row), list.getPositionForView(row), 0)
                shadowOf(Looper.getMainLooper()).idle()
            }
            shownItem?.let { scrolledTo(it) }?.takeIf { it.getGlobalVisibleRect(Rect()) }
        }
    }

    /** The group screen's row of date [i], scrolled to as a user scrolls to it. */
    private fun dateRow(rows: RecyclerView, i: Int): View {
        rows.scrollToPosition(i)
        shadowOf(Looper.getMainLooper()).idle()
        return rows.findViewHolderForAdapterPosition(i)!!.itemView
    }

    private fun footer(root: View) = root.findViewById<TextView>(R.id.footer_txt).text.toString()

    /** From the settings' member row, the members [pick] ticks on the selection screen go back to the settings, which show [shown] (their count, or the one member's name). */
    private fun chooseMembers(settings: ScheduleSettingsActivity, shown: String = "2", pick: (View) -> Unit) {
        tap(scrolledTo(settings.findViewById<View>(R.id.selector_member)))
        val askMembers = shadowOf(settings).nextStartedActivityForResult
        val select = build(askMembers.intent)
        pick(select.window.decorView)
        tap(select.findViewById<Button>(R.id.footer_btn))
        shadowOf(settings).receiveResult(askMembers.intent, shadowOf(select).resultCode, shadowOf(select).resultIntent)
        TestHost.waitFor {
            listOf(R.id.txt_participant_count, R.id.txt_participant_name).map { settings.findViewById<TextView>(it) }.firstOrNull { it.isShown && it.text == shown }
        }
    }

    /** Mira (a friend and company member) and Wren (a company member without the app) chosen from the company's section. */
    private fun chooseMiraAndWren(settings: ScheduleSettingsActivity) = chooseMembers(settings) { select ->
        open(select, "Lantern Guild", "Wren Halloway")
        tapText(select, "Mira Dawnfield")
        tapText(select, "Wren Halloway")
    }

    /** The group room "Raid night" (its members read once the rooms synced) picked on the share screen, as the settings show it. */
    private fun shareInRaidNight(settings: ScheduleSettingsActivity) = shareIn(settings, "Raid night")

    /** The share [choice] picked on the share screen once the rooms synced, as the settings show it. */
    private fun shareIn(settings: ScheduleSettingsActivity, choice: String) {
        leaveAndComeBack()
        TestHost.waitFor { AppDbUtils().getChatRooms().firstOrNull { it.room.rid == "g001" && it.members.size == 3 } }
        tap(scrolledTo(settings.findViewById<View>(R.id.selector_share_option)))
        val askShare = shadowOf(settings).nextStartedActivityForResult
        val share = build(askShare.intent)
        tapText(share.window.decorView, choice)
        shadowOf(settings).receiveResult(askShare.intent, shadowOf(share).resultCode, shadowOf(share).resultIntent)
        assertEquals(choice, settings.findViewById<TextView>(R.id.txt_chat_room_name).text.toString())
        assertTrue(settings.findViewById<View>(R.id.txt_chat_room_name).isShown)
    }

    /** One member with no talk room yet: the talk with them is offered as the share, and the settings show it. */
    @Test
    fun talkWithTheOneMemberChosenIsTheShare() {
        val settings = openScheduleCreate()
        chooseMembers(settings, "Tobin Ashgrove") { select ->
            tapText(select, app.getString(R.string.ICON_app_ls))
            open(select, "Dawn Watch", "Tobin Ashgrove")
            tapText(select, "Tobin Ashgrove")
        }
        shareIn(settings, "Tobin Ashgrove")
    }

    @Test
    fun membersAndShareChosenInTheirScreensGoWithTheNewSchedule() {
        val settings = openScheduleCreate()
        chooseMembers(settings) { select ->
            // From the free company's and the linkshell's sections.
            open(select, "Lantern Guild", "Mira Dawnfield")
            tapText(select, "Mira Dawnfield")
            // the linkshells' tab
            tapText(select, app.getString(R.string.ICON_app_ls))
            open(select, "Dawn Watch", "Tobin Ashgrove")
            tapText(select, "Tobin Ashgrove")
        }

        // The group room that holds both is offered as the share.
        shareInRaidNight(settings)

        settings.inputName.setText("Dungeon run")
        tap(settings.findViewById<Button>(R.id.footer_btn))
        val answer = build(shadowOf(settings).nextStartedActivityForResult.intent)
        assertTrue(drawn(answer.findViewById(R.id.recycler_invited_members)).containsAll(listOf("Mira Dawnfield", "Tobin Ashgrove")))
        tap(answer.findViewById<Button>(R.id.footer_btn))
        val saved = TestHost.waitFor { synchronized(state) { state.schedules.values.firstOrNull { it.title == "Dungeon run" } } }
        assertEquals(setOf("c001", "c101", "c102") to "g001", saved.answers.keys to saved.rid)
    }

    /** A friend and company member without the app is offered in the selection and goes with the schedule too. */
    @Test
    fun memberWithoutTheAppChosenGoesWithTheNewSchedule() {
        val settings = openScheduleCreate()
        chooseMiraAndWren(settings)
        settings.inputName.setText("Map run")
        tap(settings.findViewById<Button>(R.id.footer_btn))
        val answer = build(shadowOf(settings).nextStartedActivityForResult.intent)
        tap(answer.findViewById<Button>(R.id.footer_btn))
        val saved = TestHost.waitFor { synchronized(state) { state.schedules.values.firstOrNull { it.title == "Map run" } } }
        assertEquals(setOf("c001", "c101", "c103"), saved.answers.keys)
    }

    /** A chosen member who is not in the chat the event is shared in: the settings say so under the chat. */
    @Test
    fun memberOutsideTheSharedChatIsToldOf() {
        val settings = openScheduleCreate()
        chooseMiraAndWren(settings)
        shareInRaidNight(settings)
        val warning = scrolledTo(settings.findViewById<View>(R.id.view_partial_affiliation_warning))
        assertEquals(listOf(app.getString(R.string.s021_guide_partial_affiliation)), drawn(warning))
        assertReadable(warning)
    }

    /** A schedule shared in a group room: the detail's room row shows the room, and a tap on it opens the room. */
    @Test
    fun sharedRoomRowOnTheDetailOpensTheRoom() {
        synchronized(state) { maps.rid = "g001" }
        val list = openScheduleList()
        leaveAndComeBack()
        TestHost.waitFor { AppDbUtils().getChatRooms().firstOrNull { it.room.rid == "g001" } }
        waitShown(list, "Treasure maps")
        val row = openScheduleDetail(list, "Treasure maps").infoFragment!!.requireView().findViewById<View>(R.id.view_share_room)
        TestHost.waitFor { drawn(row).takeIf { "Raid night" in it } }
        tap(scrolledTo(row))
        build(started(FirestoreGroupRoomActivity::class.java))
    }

    @Test
    fun answerFromTheDetailGoesWithItsCommentAndTheFooterTellsIt() {
        val list = openScheduleList()
        waitShown(list, "Treasure maps")
        val detail = openScheduleDetail(list, "Treasure maps")
        assertEquals(app.getString(R.string.guide_request), footer(detail.footer!!))
        tap(detail.footer!!.findViewById<Button>(R.id.footer_btn))
        val ask = shadowOf(detail).nextStartedActivityForResult
        val answer = build(ask.intent) as ScheduleResponseActivity
        tap(answer.findViewById<View>(R.id.view_accept))
        answer.commentInput!!.setText("On my way")
        tap(answer.findViewById<Button>(R.id.footer_btn))
        TestHost.waitFor { answer.takeIf { it.isFinishing } }
        assertEquals(1 to "On my way", synchronized(state) { maps.answers["c001"]!!.let { it.get("status").asInt to it.get("comment").asString } })
        shadowOf(detail).receiveResult(ask.intent, shadowOf(answer).resultCode, shadowOf(answer).resultIntent)
        TestHost.waitFor { detail.footer!!.takeIf { footer(it) == app.getString(R.string.guide_present) } }
    }

    /** A weekly series of [count] dates (s100...) by Mira, each waiting for the character's answer, as [set] leaves them. */
    private fun seedSeries(count: Int, set: (List<StoredSchedule>) -> Unit = {}) = synchronized(state) {
        val week = 7 * 24 * 3600_000L
        (0 until count).map { i ->
            val start = System.currentTimeMillis() + 3600_000L + i * week
            StoredSchedule("s10$i", "c002", "Weekly trials", null, 1, start, start + 3600_000L, null).apply {
                series = "s100"
                rule = JsonParser.parseString("""{"loop":$count,"type":2,"weekdays":[],"timezone":"UTC"}""")
                answers["c002"] = state.answer("BLM", 1, null)
                answers["c001"] = state.answer("", 0, null)
                state.schedules[sid] = this
            }
        }.let(set)
    }

    /** The series' detail from the list, and its answer-all button's request. */
    private fun openSeriesAnswers(): Pair<ScheduleDetailActivity, Intent> {
        val list = openScheduleList()
        waitShown(list, "Weekly trials")
        val detail = openScheduleDetail(list, "Weekly trials")
        tap(scrolledTo(detail.infoFragment!!.requireView().findViewById<View>(R.id.btn_answer_all)))
        return detail to shadowOf(detail).nextStartedActivityForResult.intent
    }

    @Test
    fun eachDateTakesItsOwnAnswerInTheGroupScreenAndTheDetailShowsIt() {
        seedSeries(2)
        val (detail, ask) = openSeriesAnswers()
        val group = build(ask)
        val rows = group.findViewById<RecyclerView>(R.id.schedule_attendance_list)
        drawn(rows)
        assertEquals(2, rows.adapter!!.itemCount)
        // each date's choices, with their words
        val choices = listOf(R.id.btn_radio_status_yes, R.id.btn_radio_status_no, R.id.btn_radio_status_unanswered)
        assertEquals(listOf(R.string.schedule_entry_present, R.string.schedule_entry_absent, R.string.schedule_entry_no_answer).map { app.getString(it) },
            choices.map { dateRow(rows, 0).findViewById<RadioButton>(it).text.toString() })
        // Yes to the first date, no to the second: each radio's tag is that date's answer.
        tap(scrolledTo(dateRow(rows, 0).findViewById<View>(R.id.btn_radio_status_yes)))
        tap(scrolledTo(dateRow(rows, 1).findViewById<View>(R.id.btn_radio_status_no)))
        tap(group.findViewById<Button>(R.id.footer_btn))
        TestHost.waitFor { group.takeIf { it.isFinishing } }
        assertEquals(listOf(1, 2), synchronized(state) { listOf("s100", "s101").map { state.schedules.getValue(it).answers["c001"]!!.get("status").asInt } })
        // Back on the detail, its dates list shows each date's answer.
        shadowOf(detail).receiveResult(ask, shadowOf(group).resultCode, shadowOf(group).resultIntent)
        val dates = detail.infoFragment!!.requireView().findViewById<RecyclerView>(R.id.view_repeat_schedule_list)
        val marks = listOf(R.string.ICON_app_symbol_check, R.string.ICON_app_symbol_cross_square, R.string.ICON_app_status_unknown).map { app.getString(it) }
        TestHost.waitFor {
            drawn(dates)
            (0 until dates.childCount).map { r -> views(dates.getChildAt(r), TextView::class.java).filter { it.isShown }.map { it.text.toString() }.filter { it in marks } }.takeIf { it == listOf(listOf(marks[0]), listOf(marks[1])) }
        }
    }

    @Test
    fun dateAnsweredInItsOwnScreenKeepsItsCommentInTheGroupScreen() {
        seedSeries(2)
        val group = build(openSeriesAnswers().second)
        val rows = group.findViewById<RecyclerView>(R.id.schedule_attendance_list)
        drawn(rows)
        // The first date's own answer screen (its ›): attending, with a comment.
        tap(scrolledTo(dateRow(rows, 0).findViewById<View>(R.id.icon_next)))
        val ask = shadowOf(group).nextStartedActivityForResult
        val answer = build(ask.intent) as ScheduleResponseActivity
        tap(answer.findViewById<View>(R.id.view_accept))
        answer.commentInput!!.setText("First week only until ten")
        tap(answer.findViewById<Button>(R.id.footer_btn))
        shadowOf(group).receiveResult(ask.intent, shadowOf(answer).resultCode, shadowOf(answer).resultIntent)
        // The date's row shows them, and Done sends them for that date.
        drawn(rows)
        assertEquals(true to "First week only until ten", dateRow(rows, 0).let {
            it.findViewById<RadioButton>(R.id.btn_radio_status_yes).isChecked to it.findViewById<TextView>(R.id.txt_comment).text.toString()
        })
        tap(group.findViewById<Button>(R.id.footer_btn))
        TestHost.waitFor { group.takeIf { it.isFinishing } }
        assertEquals(1 to "First week only until ten", synchronized(state) {
            state.schedules.getValue("s100").answers["c001"]!!.let { it.get("status").asInt to it.get("comment").asString }
        })
    }

    @Test
    fun canceledAndClosedDatesTellWhyAndKeepTheirAnswer() {
        seedSeries(2) { (canceled, closed) -> canceled.canceled = true; closed.closed = true }
        val group = build(openSeriesAnswers().second)
        val rows = group.findViewById<RecyclerView>(R.id.schedule_attendance_list)
        drawn(rows)
        val why = listOf(R.string.schedule_repeat_group_date_cancel, R.string.schedule_repeat_group_date_close).map { app.getString(it) }
        assertEquals(why, (0..1).map { dateRow(rows, it).findViewById<TextView>(R.id.txt_schedule_status).takeIf { t -> t.isShown }?.text.toString() })
        // A yes on the closed date is refused with the notice; the date keeps its answer.
        tap(scrolledTo(dateRow(rows, 1).findViewById<View>(R.id.btn_radio_status_yes)))
        val notice = TestHost.waitFor { (ShadowDialog.getLatestDialog() as? ConfirmDialog)?.takeIf { it.isShowing } }
        assertTrue(app.getString(R.string.dialog_schedule_reaction_ng_close_main) in drawn(notice.window!!.decorView))
        assertTrue(dateRow(rows, 1).findViewById<RadioButton>(R.id.btn_radio_status_unanswered).isChecked)
    }

    @Test
    fun memberListGroupsTheMembersByTheirAnswer() {
        synchronized(state) { maps.answers["c101"] = state.answer("PLD", 1, "Tank"); maps.answers["c102"] = state.answer("WHM", 2, null) }
        val list = openScheduleList()
        waitShown(list, "Treasure maps")
        val detail = openScheduleDetail(list, "Treasure maps")
        openDrawer(detail)
        tap(detail.findViewById<View>(R.id.menu_member_list))
        val members = build(shadowOf(detail).nextStartedActivityForResult.intent) as ScheduleMemberListActivity
        val texts = TestHost.waitFor { drawn(members.expandableMemberList!!).takeIf { "Tobin Ashgrove" in it } }
        val order = listOf(app.getString(R.string.schedule_entry_present), "Mira Dawnfield", app.getString(R.string.schedule_entry_absent), "Tobin Ashgrove")
        assertEquals(order, texts.filter { it in order })
        // All four (the host and the character's own reply too), each under a section head that says its answer.
        val rows = members.expandableMemberList!!
        assertNoGroupArrow(rows)
        val shown = scrolledRows(rows) { row -> (row.findViewById<TextView>(R.id.txt_header) ?: row.findViewById(R.id.txt_name)).text.toString() }
        val (present, absent, none) = listOf(R.string.schedule_entry_present, R.string.schedule_entry_absent, R.string.schedule_entry_no_answer).map { app.getString(it) }
        assertEquals(setOf("Bram Kettle", "Mira Dawnfield"), shown.subList(1, 3).toSet())
        // no head over an empty group (answer 4's)
        assertEquals(listOf(present, absent, "Tobin Ashgrove", none, "Alys Vane"), shown.take(1) + shown.drop(3))
        assertEquals(app.getString(R.string.s015_title).replace("{0}", "4"), members.findViewById<TextView>(R.id.txt_title).text.toString())
    }

    @Test
    fun groupRoomShowsItsNextScheduleAboveTheMessages() {
        val soon = System.currentTimeMillis() + 3600_000L
        synchronized(state) {
            state.schedules["s100"] = StoredSchedule("s100", "c101", "Crafting hour", null, 1, soon, soon + 3600_000L, "g001")
                .apply { answers["c001"] = state.answer("", 0, null) }
        }
        val rooms = openFromHomeMenu(MenuType.CHAT, ChatRoomListActivity::class.java)
        tapText(rooms.chatRoomFragment!!.chatRoomList!!, "Raid night")
        val room = build(started(FirestoreGroupRoomActivity::class.java))
        val banner = TestHost.waitFor { views(room.window.decorView, ScheduleReminderAlert::class.java).firstOrNull { it.isShown } }
        // Who set it up, what, and how many answers it waits for.
        assertEquals("Mira Dawnfield: Crafting hour (1)", (banner.getChildAt(0) as TextView).text.toString())
    }

    private val alarms get() = shadowOf(app.getSystemService(Context.ALARM_SERVICE) as AlarmManager)

    private fun reminderOf(sid: String) = alarms.scheduledAlarms.firstOrNull { shadowOf(it.operation).savedIntent.action == sid }

    @Test
    fun reminderPickedOnTheDetailIsSetAndItsAlarmShowsTheSchedule() {
        val list = openScheduleList()
        waitShown(list, "Raid night")
        val detail = openScheduleDetail(list, "Raid night")
        openDrawer(detail)
        tap(detail.alarmMenu!!)
        detail.alarmPicker!!.value = 4
        tap(detail.pickerDialog!!.findViewById<Button>(R.id.button_picker_ok))
        detail.finish()
        shadowOf(list).receiveResult(detail.intent, shadowOf(detail).resultCode, shadowOf(detail).resultIntent)
        // The app set the reminder an hour before the start; the host fires it then.
        val alarm = TestHost.waitFor { reminderOf("s001")?.takeIf { it.triggerAtTime == raid.startTime - 3600_000L } }
        alarms.fireAlarm(alarm)
        shadowOf(Looper.getMainLooper()).idle()
        val notifications = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
        val shown = notifications.getNotification("s001", AlarmReceiver.NOTIFICATION_ID)!!
        assertEquals("Raid night", shadowOf(shown).contentText)
        assertEquals(ScheduleDetailActivity::class.java.name, shadowOf(shown.contentIntent).savedIntent.component!!.className)
    }

    @Test
    fun canceledScheduleLosesItsReminder() {
        val list = openScheduleList()
        waitShown(list, "Raid night")
        TestHost.waitFor { reminderOf("s001") }
        synchronized(state) { raid.canceled = true; raid.updatedAt = System.currentTimeMillis() }
        list.presenter!!.sync()
        TestHost.waitFor { Unit.takeIf { reminderOf("s001") == null } }
        assertNull(AlarmRepository.find("s001"))
    }

    @Test
    fun listAsksToAllowExactRemindersUntilToldNotTo() {
        val list = openScheduleList(exactAlarms = false)
        fun asked() = ShadowDialog.getShownDialogs().filterIsInstance<AlertDialog>().filter { it.isShowing }
        val ask = TestHost.waitFor { asked().singleOrNull() }
        assertEquals(app.getString(R.string.schedule_alarm_permission), shadowOf(ask).message.toString())
        tap(ask.getButton(DialogInterface.BUTTON_POSITIVE))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM, shadowOf(list).nextStartedActivity.action)
        // Asked again on the next visit: "don't show again" ticked and cancelled, then no more.
        build(list.intent)
        val again = TestHost.waitFor { asked().singleOrNull() }
        tap(again.findViewById<CheckBox>(R.id.checkbox_do_not_show_again))
        tap(again.getButton(DialogInterface.BUTTON_NEUTRAL))
        shadowOf(Looper.getMainLooper()).idle()
        build(list.intent)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(emptyList<AlertDialog>(), asked())
    }

    @Test
    fun scheduleWithoutATitleIsRefused() {
        val settings = openScheduleCreate()
        settings.inputName.setText("")
        tap(settings.findViewById<Button>(R.id.footer_btn))
        val answer = build(shadowOf(settings).nextStartedActivityForResult.intent)
        tap(answer.findViewById<Button>(R.id.footer_btn))
        // The server's refusal shows its error in words; the answer screen stays and nothing is kept.
        val refusal = app.getString(R.string.dialog_server_error_common_internal_main)
        TestHost.waitFor { ShadowDialog.getShownDialogs().lastOrNull { it.isShowing && refusal in drawn(it.window!!.decorView) } }
        assertFalse(answer.isFinishing)
        assertEquals(2, synchronized(state) { state.schedules.size })
    }

    @Test
    fun closedScheduleTakesNoAnswer() {
        synchronized(state) { maps.closed = true }
        val list = openScheduleList()
        waitShown(list, "Treasure maps")
        val button = openScheduleDetail(list, "Treasure maps").footer!!.findViewById<Button>(R.id.footer_btn)
        assertEquals(app.getString(R.string.btn_closure) to false, button.text.toString() to button.isEnabled)
    }
}
