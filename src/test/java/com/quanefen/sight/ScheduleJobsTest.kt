package com.quanefen.sight

import android.app.AlertDialog
import android.graphics.Rect
import android.os.Looper
import android.view.View
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView
import app.ui.MenuType
import app.db.repo.AlarmRepository
import app.db.repo.ScheduleRepository
import app.menu.ConfirmDialog
import android.widget.Button
import com.quanefen.sight.common.ui.app.TextInput
import com.quanefen.sight.common.util.DateTimeUtil
import com.quanefen.sight.view.ScheduleDetailActivity
import com.quanefen.sight.view.ScheduleListActivity
import com.quanefen.sight.view.ScheduleSettingsActivity
import com.square_enix.android_googleplay.ffxivcomapp_j.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowAlarmManager
import org.robolectric.shadows.ShadowDialog
import standin.StandInServer
import standin.StoredSchedule

/** J29-J31: the schedule list, a schedule's detail, creating and editing one. */
@RunWith(RobolectricTestRunner::class)
@Config(application = StandInUpFirst::class)
class ScheduleJobsTest {

    private lateinit var server: StandInServer

    @Before
    fun setUp() {
        server = TestHost.start()
    }

    @After
    fun tearDown() = TestHost.clear()

    @Test
    fun menuButtonListsTheSchedulesByDay() {
        val list = openScheduleList()
        assertEquals(list.getString(R.string.s021_title), list.findViewById<Button>(R.id.btn_schedule_create).text.toString())
        val days = waitShown(list, "Treasure maps")
        // One day each, in start order, as the server's first sync gave them; and kept in app.db.
        assertEquals(listOf(listOf("Raid night"), listOf("Treasure maps")), days.map { it.second })
        // each day under its date
        assertTrue(days.toString(), days.all { Regex("(\\d{4}/)?\\d\\d/\\d\\d \\(\\w+\\)").matches(it.first) })
        assertEquals("Raid night", ScheduleRepository.find("s001")!!.title)
    }

    @Test
    fun syncMergesWhatChangedIntoTheStoredList() {
        val list = openScheduleList()
        waitShown(list, "Treasure maps")
        val state = server.schedules
        val maps = state.schedules.getValue("s002")
        val raid = state.schedules.getValue("s001")
        // Halfway between the raid's midnight and its start: the same day, before it.
        val hunt = (DateTimeUtil.getStartOfDayMillis(raid.startTime) + raid.startTime) / 2
        val added = StoredSchedule(state.newId(), "c002", "Hunt", null, 1, hunt, hunt + 3600_000L, null)
        try {
            // Another member renames one schedule and adds one on the raid's day.
            synchronized(state) {
                maps.title = "Treasure maps II"
                maps.updatedAt = System.currentTimeMillis()
                state.schedules[added.sid] = added
            }
            list.presenter!!.sync()
            val days = waitShown(list, "Hunt")
            // The unchanged raid comes from app.db; the day groups take the new one beside it.
            assertEquals(listOf(listOf("Hunt", "Raid night"), listOf("Treasure maps II")), days.map { it.second })
        } finally {
            synchronized(state) {
                maps.title = "Treasure maps"
                state.schedules.remove(added.sid)
            }
        }
    }

    @Test
    fun rowOpensTheDetailWhosePushSwitchReminderAndCancelWork() {
        val state = server.schedules
        val raid = state.schedules.getValue("s001")
        synchronized(state) { raid.answers["c002"] = state.answer("BLM", 1, null) }
        try {
            val list = openScheduleList()
            waitShown(list, "Raid night")
            val detail = openScheduleDetail(list, "Raid night")
            // The host of a schedule with members: push switch, cancel in place of delete.
            assertEquals(View.VISIBLE, detail.notificationMenu!!.visibility)
            assertTrue(detail.notifySwitch!!.isChecked)
            openDrawer(detail)
            tap(detail.notifySwitch!!)
            TestHost.waitFor { raid.takeUnless { it.pushStatus } }
            // The reminder: an hour before, picked from the reminder choices.
            tap(detail.alarmMenu!!)
            assertTrue(detail.pickerDialog!!.isShowing)
            detail.alarmPicker!!.value = 4
            tap(detail.pickerDialog!!.findViewById<Button>(R.id.button_picker_ok))
            assertEquals(raid.startTime - 3600_000L, AlarmRepository.findAlarmSetting("s001")!!.reminderAt)
            assertEquals(View.GONE, detail.deleteMenu!!.visibility)
            // closing the replies asks first, with its title and message (left with cancel)
            tap(detail.closeSwitch!!)
            val close = TestHost.waitFor { (ShadowDialog.getLatestDialog() as? ConfirmDialog)?.takeIf { it.isShowing } }
            assertEquals(listOf("Schedule", "Close replies for this event?"), views(close.window!!.decorView, TextView::class.java).filter { it !is Button }.map { it.text.toString() })
            tap(views(close.window!!.decorView, Button::class.java).first())
            // Cancel cancels (the replies stay open): the reminder goes and the detail tells of the cancel.
            tap(detail.cancelMenu!!)
            confirmShown()
            TestHost.waitFor { raid.takeIf { it.canceled } }
            TestHost.waitFor { detail.footer!!.findViewById<TextView>(R.id.footer_txt).text.toString().takeIf { it == detail.getString(R.string.guide_cancel) } }
            assertNull(AlarmRepository.findAlarmSetting("s001"))
            assertFalse(raid.closed)
        } finally {
            synchronized(state) { raid.answers.remove("c002"); raid.pushStatus = true; raid.closed = false; raid.canceled = false }
        }
    }

    @Test
    fun memberRowOffersTheCharacterAndAReportOfItsComment() {
        val state = server.schedules
        val maps = state.schedules.getValue("s002")
        synchronized(state) { maps.answers["c101"] = state.answer("PLD", 1, "Tank") }
        try {
            val list = openScheduleList()
            waitShown(list, "Treasure maps")
            val detail = openScheduleDetail(list, "Treasure maps")
            // The members tab.
            tapText(detail.window.decorView, detail.getString(R.string.ICON_app_schedule_member))
            // each answer's head once, over the members who gave it: none over an empty group (scrolled through)
            val rows = detail.membersFragment!!.memberList!!
            TestHost.waitFor { drawnTexts(rows).firstOrNull { it.text == "Mira Dawnfield" } }
            assertNoGroupArrow(rows)
            val heads = scrolledRows(rows) { it.findViewById<TextView>(R.id.txt_header)?.takeIf { h -> h.isShown }?.text?.toString() }.filterNotNull()
            assertEquals(detail.getString(R.string.schedule_entry_present), heads.first())
            assertEquals(heads.distinct(), heads)
            // The members tab's row of a member, drawn with its comment; a tap opens its dialog.
            fun tapRow(item: String) {
                val name = TestHost.waitFor { drawnTexts(detail.membersFragment!!.memberList!!).firstOrNull { it.text == "Mira Dawnfield" } }
                val row = generateSequence(name as View) { it.parent as? View }.first { it.hasOnClickListeners() }
                assertEquals("Tank", row.findViewById<TextView>(R.id.txt_comment).text.toString())
                tap(row)
                val dialog = ShadowDialog.getLatestDialog() as AlertDialog
                assertEquals(listOf("Mira Dawnfield", detail.getString(R.string.command_report_message)), drawnTexts(dialog.listView).map { it.text.toString() })
                pickPopupItem(item)
            }
            // The character: the detail's character dialog (an unblocked member: the app offers the
            // dialog whose confirm takes the character off the block list; left).
            tapRow("Mira Dawnfield")
            val character = TestHost.waitFor { (ShadowDialog.getLatestDialog() as? ConfirmDialog)?.takeIf { it.isShowing } }
            assertTrue(views(character.window!!.decorView, TextView::class.java).any { it.text == detail.getString(R.string.dialog_address_block_remove_confirm_main) })
            character.dismiss()
            // The report: the form about this comment.
            tapRow(detail.getString(R.string.command_report_message))
            val report = build(shadowOf(detail).nextStartedActivityForResult.intent)
            assertEquals(listOf(report.getString(R.string.report_form_target_schedule_message), "Tank"), listOf(R.id.txt_target, R.id.txt_content).map { report.findViewById<TextView>(it).text.toString() })
        } finally {
            synchronized(state) { maps.answers.remove("c101") }
        }
    }

    @Test
    fun deleteOfAScheduleWithoutMembersDeletesItAndItsReminder() {
        val state = server.schedules
        val raid = state.schedules.getValue("s001")
        try {
            val list = openScheduleList()
            waitShown(list, "Raid night")
            // The first sync gave the host's future schedule its reminder.
            assertNotNull(AlarmRepository.find("s001"))
            val detail = openScheduleDetail(list, "Raid night")
            assertEquals(View.GONE, detail.cancelMenu!!.visibility)
            openDrawer(detail)
            tap(detail.deleteMenu!!)
            confirmShown()
            TestHost.waitFor { detail.takeIf { it.isFinishing } }
            assertNull(AlarmRepository.findAlarmSetting("s001"))
            // Gone on the server, and from the list that syncs on the detail's return.
            assertNull(synchronized(state) { state.schedules["s001"] })
            shadowOf(list).receiveResult(detail.intent, shadowOf(detail).resultCode, shadowOf(detail).resultIntent)
            TestHost.waitFor { shownDays(list).takeIf { days -> days.none { "Raid night" in it.second } && days.any { "Treasure maps" in it.second } } }
        } finally {
            synchronized(state) { state.schedules["s001"] = raid }
        }
    }

    /** The host's own answer (attending, with a comment) goes with the new event. */
    @Test
    fun createButtonSavesANewScheduleWithTheHostsAnswer() {
        val state = server.schedules
        val seeded = synchronized(state) { state.schedules.keys.toSet() }
        try {
            val settings = openScheduleCreate()
            settings.inputName.setText("Dungeon run")
            tap(settings.findViewById<Button>(R.id.footer_btn))
            // The settings go to the answer screen, which saves them with the host's own answer.
            val answer = build(shadowOf(settings).nextStartedActivityForResult.intent)
            // the host's answer to a new event, titled so
            assertEquals("Create Event", answer.findViewById<TextView>(R.id.txt_title).text.toString())
            tap(answer.findViewById<View>(R.id.view_accept))
            answer.findViewById<TextInput>(R.id.txt_input_comment).setText("Bringing tank potions")
            tap(answer.findViewById<Button>(R.id.footer_btn))
            val saved = TestHost.waitFor { synchronized(state) { state.schedules.values.firstOrNull { it.sid !in seeded } } }
            assertEquals("Dungeon run", saved.title)
            assertEquals("c001", saved.cid)
            assertEquals(1 to "Bringing tank potions", synchronized(state) { saved.answers["c001"]!!.let { it.get("status").asInt to it.get("comment").asString } })
        } finally {
            synchronized(state) { state.schedules.keys.retainAll(seeded) }
        }
    }

    /** An edit saved on the answer screen: back on the detail (the settings closed), the new title shows. */
    @Test
    fun editFromTheDetailRenamesTheSchedule() {
        val raid = server.schedules.schedules.getValue("s001")
        try {
            val list = openScheduleList()
            waitShown(list, "Raid night")
            val detail = openScheduleDetail(list, "Raid night")
            openDrawer(detail)
            tap(detail.editMenu!!)
            val edit = shadowOf(detail).nextStartedActivityForResult.intent
            val settings = build(edit) as ScheduleSettingsActivity
            TestHost.waitFor { settings.inputName.getText().takeIf { it == "Raid night" } }
            // its category by name
            assertEquals(settings.getString(R.string.schedule_category_none), settings.findViewById<TextView>(R.id.txt_category_name).text.toString())
            settings.inputName.setText("Raid night II")
            tap(settings.findViewById<Button>(R.id.footer_btn))
            val save = shadowOf(settings).nextStartedActivityForResult.intent
            val answer = build(save)
            // the host's answer kept from the event (no create): titled by it, with its button
            assertEquals(listOf(R.string.s014_title_present, R.string.s014_button_answer).map { answer.getString(it) },
                listOf(R.id.txt_title, R.id.footer_btn).map { answer.findViewById<TextView>(it).text.toString() })
            tap(answer.findViewById<Button>(R.id.footer_btn))
            TestHost.waitFor { raid.takeIf { it.title == "Raid night II" } }
            TestHost.waitFor { answer.takeIf { it.isFinishing } }
            shadowOf(settings).receiveResult(save, shadowOf(answer).resultCode, shadowOf(answer).resultIntent)
            // The settings stay (neither the time nor the share changed) until the user closes them.
            tap(listOf(settings.closeButton, settings.previousButton).first { it.isShown })
            assertTrue(settings.isFinishing)
            shadowOf(detail).receiveResult(edit, shadowOf(settings).resultCode, shadowOf(settings).resultIntent)
            TestHost.waitFor { detail.infoFragment?.view?.findViewById<TextView>(R.id.txt_title)?.text?.takeIf { it == "Raid night II" } }
        } finally {
            synchronized(server.schedules) { raid.title = "Raid night" }
        }
    }

    @Test
    fun repeatSetInItsScreenGoesWithTheNewSchedule() {
        val state = server.schedules
        val seeded = synchronized(state) { state.schedules.keys.toSet() }
        try {
            val settings = openScheduleCreate()
            tap(scrolledTo(settings.findViewById<View>(R.id.selector_repeat_setting)))
            val asked = shadowOf(settings).nextStartedActivityForResult
            val repeat = build(asked.intent)
            // Three times, daily.
            // The host's spinner picks as the device's does: it lays out the picked row first.
            System.setProperty("robolectric.useRealSpinnerSelection", "true")
            try {
                repeat.findViewById<android.widget.Spinner>(R.id.spinner_repeat_count).setSelection(2)
                shadowOf(Looper.getMainLooper()).idle()
            } finally {
                System.clearProperty("robolectric.useRealSpinnerSelection")
            }
            tap(scrolledTo(repeat.findViewById<View>(R.id.view_repeat_daily)))
            tap(repeat.findViewById<Button>(R.id.footer_btn))
            shadowOf(settings).receiveResult(asked.intent, shadowOf(repeat).resultCode, shadowOf(repeat).resultIntent)
            shadowOf(Looper.getMainLooper()).idle()
            tap(settings.findViewById<Button>(R.id.footer_btn))
            val answer = build(shadowOf(settings).nextStartedActivityForResult.intent)
            tap(answer.findViewById<Button>(R.id.footer_btn))
            val saved = TestHost.waitFor { synchronized(state) { state.schedules.values.firstOrNull { it.sid !in seeded } } }
            assertEquals(3, (saved.rule as com.google.gson.JsonObject).get("loop").asInt)
        } finally {
            synchronized(state) { state.schedules.keys.retainAll(seeded) }
        }
    }
}

// The schedule screens as a user reaches them (shared by the schedule job tests).

/** Home -> the schedule menu button -> the schedule list (by default the user allowed exact alarms: the list asks otherwise). */
internal fun openScheduleList(exactAlarms: Boolean = true): ScheduleListActivity {
    ShadowAlarmManager.setCanScheduleExactAlarms(exactAlarms)
    return openFromHomeMenu(MenuType.SCHEDULE, ScheduleListActivity::class.java)
}

/** The list's day groups as shown: each date label with the titles under it. */
internal fun shownDays(list: ScheduleListActivity): List<Pair<String, List<String>>> {
    val days = ArrayList<Pair<String, MutableList<String>>>()
    views(list.window.decorView, TextView::class.java).filter { it.isShown }.forEach { text ->
        val row = text.parent as? LinearLayout
        when {
            row == null || row.getChildAt(0) !is TextView -> days += text.text.toString() to mutableListOf()
            row.getChildAt(1) === text -> days.lastOrNull()?.second?.add(text.text.toString())
        }
    }
    return days.filter { it.second.isNotEmpty() }
}

internal fun scheduleRow(list: ScheduleListActivity, title: String): View =
    views(list.window.decorView, TextView::class.java).first { it.text == title }.parent as View

/** Waits for the list to show [title]. */
internal fun waitShown(list: ScheduleListActivity, title: String) =
    TestHost.waitFor { shownDays(list).takeIf { days -> days.any { title in it.second } } }

/** A row's tap opens that schedule's detail, loaded from the server. */
internal fun openScheduleDetail(list: ScheduleListActivity, title: String): ScheduleDetailActivity {
    tap(scheduleRow(list, title))
    val open = shadowOf(list).nextStartedActivityForResult.intent
    assertEquals(ScheduleDetailActivity::class.java.name, open.component!!.className)
    val detail = Robolectric.buildActivity(ScheduleDetailActivity::class.java, open).setup().visible().get() as ScheduleDetailActivity
    // The info tab shows the schedule.
    TestHost.waitFor { detail.infoFragment?.view?.findViewById<TextView>(R.id.txt_title)?.text?.takeIf { it == title } }
    return detail
}

/** The showing confirmation's OK. */
internal fun confirmShown() {
    val dialog = TestHost.waitFor { (ShadowDialog.getLatestDialog() as? ConfirmDialog)?.takeIf { it.isShowing } }
    tap(views(dialog.window!!.decorView, Button::class.java).last())
}

/** What [read] takes from each row of [list], the list scrolled to each row in turn (it draws only the rows on the screen). */
internal fun <T> scrolledRows(list: ListView, read: (View) -> T): List<T> = (0 until list.count).map { p ->
    list.setSelection(p)
    shadowOf(Looper.getMainLooper()).idle()
    read(list.getChildAt(p - list.firstVisiblePosition))
}

/** The texts [root] draws on the screen as it is. */
internal fun drawnTexts(root: View): List<TextView> {
    shadowOf(Looper.getMainLooper()).idle()
    return views(root, TextView::class.java).filter { it.isShown && it.width > 0 && it.height > 0 }
}

/** The view showing [text] in [root] on the screen (not on a page or part of a list scrolled away). */
internal fun onScreen(root: View, text: String): TextView =
    TestHost.waitFor { drawnTexts(root).firstOrNull { it.text.toString() == text && it.getGlobalVisibleRect(Rect()) } }

/** Taps the drawn control that shows [text] in [root] (the text's nearest clickable view: a row, a tab). */
internal fun tapText(root: View, text: String) =
    tap(generateSequence(onScreen(root, text) as View) { it.parent as? View }.first { it.isClickable })

/** The list's create button opens the settings of a new schedule. */
internal fun openScheduleCreate(): ScheduleSettingsActivity {
    val list = openScheduleList()
    waitShown(list, "Raid night")
    tap(list.findViewById<View>(R.id.btn_schedule_create))
    return build(shadowOf(list).nextStartedActivityForResult.intent) as ScheduleSettingsActivity
}
