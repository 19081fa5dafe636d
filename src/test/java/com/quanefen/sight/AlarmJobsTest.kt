package com.quanefen.sight

import android.app.Activity
import android.app.AlarmManager
import android.app.KeyguardManager
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.ClipData
import android.content.ClipboardManager
import android.content.BroadcastReceiver
import android.content.Context
import android.graphics.Color
import android.graphics.Rect
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.TextView
import adapter.AlarmListAdapter
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import app.alarm.AlarmScheduler
import app.db.SightDatabaseProvider
import app.dto.EorzeaAlarmDto
import app.player.ChatItemHolder
import app.ui.handlers.schedule
import com.google.android.material.timepicker.MaterialTimePicker
import com.quanefen.sight.common.ui.app.QUANEFENAppIcon
import com.quanefen.sight.common.ui.app.homeMenuButton.HomeEorzeaAlarm
import com.quanefen.sight.common.util.SettingUtil
import com.quanefen.sight.service.alarm.AlarmReceiver
import com.quanefen.sight.view.EorzeaAlarmActivity
import com.quanefen.sight.view.EorzeaAlarmNotificationActivity
import com.quanefen.sight.view.EorzeaAlarmSettingActivity
import com.quanefen.sight.view.EorzeaAlarmSoundSelectActivity
import com.square_enix.android_googleplay.ffxivcomapp_j.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowAlarmManager
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.util.DataSource

/** J34-J36: the Eorzea alarms, from Home's alarm tile, and their ringing from the AlarmManager. */
@RunWith(RobolectricTestRunner::class)
@Config(application = StandInUpFirst::class)
class AlarmJobsTest {

    @Before
    fun setUp() {
        TestHost.start()
        // The user allowed exact alarms (the list asks for it otherwise).
        ShadowAlarmManager.setCanScheduleExactAlarms(true)
    }

    @After
    fun tearDown() = TestHost.clear()

    private val app get() = RuntimeEnvironment.getApplication()
    private val alarmManager get() = app.getSystemService(Context.ALARM_SERVICE) as AlarmManager
    private val notifications get() = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
    private val dao get() = SightDatabaseProvider.getInstance().getDatabase().alarmDao()
    private fun alarms() = dao.findAlarms(SightApplication.instance.sessionKey!!)

    /** The stored character, with no alarms (the host keeps the database between tests). */
    private fun signIn() {
        storeSignedInCharacter()
        dao.deleteByCid(SightApplication.instance.sessionKey!!)
    }

    /** Home -> the alarm tile -> the list, with [stored] alarms kept from before. */
    private fun openList(vararg stored: EorzeaAlarmDto): ActivityController<EorzeaAlarmActivity> {
        signIn()
        stored.forEach { dao.insert(it.apply { cid = SightApplication.instance.sessionKey!! }) }
        val home = launchHome()
        shadowOf(Looper.getMainLooper()).idle()
        tap(views(home.binding.viewPager, HomeEorzeaAlarm::class.java).first())
        val open = started(EorzeaAlarmActivity::class.java)
        return Robolectric.buildActivity(EorzeaAlarmActivity::class.java, open).setup().visible()
    }

    /** The row of [list] as drawn on the screen. */
    private fun row(activity: Activity, list: Int, position: Int): View {
        shadowOf(Looper.getMainLooper()).idle()
        return activity.findViewById<RecyclerView>(list).findViewHolderForAdapterPosition(position)!!.itemView
    }

    /** The drawn row of [list] that shows [text]. */
    private fun row(activity: Activity, list: Int, text: String): View {
        shadowOf(Looper.getMainLooper()).idle()
        val recycler = activity.findViewById<RecyclerView>(list)
        return (0 until recycler.childCount).map { recycler.getChildAt(it) }
            .first { r -> views(r, TextView::class.java).any { it.isShown && it.text.toString() == text } }
    }

    /** The snackbar's text on [activity]'s screen. */
    private fun snackbar(activity: Activity): String {
        shadowOf(Looper.getMainLooper()).idle()
        return activity.findViewById<TextView>(com.google.android.material.R.id.snackbar_text).text.toString()
    }

    /** The system hands a pending broadcast to its receiver. */
    private fun deliver(pending: PendingIntent?) {
        val intent = shadowOf(pending!!).savedIntent
        (Class.forName(intent.component!!.className).getDeclaredConstructor().newInstance() as BroadcastReceiver)
            .onReceive(app, intent)
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** The device plays the raw sound (the host has no decoder). */
    private fun playable(raw: Int) = ShadowMediaPlayer.addMediaInfo(
        DataSource.toDataSource(app, Uri.parse("android.resource://${app.packageName}/$raw")), ShadowMediaPlayer.MediaInfo(1000, 0))

    @Test
    fun alarmTileAddsAnAlarmWithItsTimeAndSoundThatIsScheduledAndListed() {
        val list = openList()
        // the round buttons show their words
        assertEquals(listOf("Add", "Clear"), listOf(R.id.add_button, R.id.icon_filter_clear).map { list.get().findViewById<TextView>(it).text.toString() })
        tap(list.get().findViewById<View>(R.id.add_button))
        val edit = build(started(EorzeaAlarmSettingActivity::class.java)) as EorzeaAlarmSettingActivity
        // its title and the save button's word
        assertEquals(listOf("Alarm Settings", "Save"), listOf(edit.titleText.text.toString(), edit.binding!!.saveButton.text.toString()))
        // the base times not chosen are drawn in a colour of their own (not transparent)
        assertTrue(listOf(edit.binding!!.etButton, edit.binding!!.stButton).all { Color.alpha(it.currentTextColor) == 255 })
        // The time: the clock picker, 07:05, OK.
        tap(edit.binding!!.timeButton)
        val picker = edit.supportFragmentManager.findFragmentByTag("TimePicker") as MaterialTimePicker
        picker.setHour(7)
        picker.setMinute(5)
        tap(picker.requireDialog().findViewById<View>(R.id.material_timepicker_ok_button))
        assertEquals("7:05", edit.binding!!.timeText.text.toString())
        edit.binding!!.nameEdit.setText("Gather")
        tap(edit.binding!!.repeatSwitch)
        tap(edit.binding!!.soundButton)
        val soundOpen = started(EorzeaAlarmSoundSelectActivity::class.java)
        val sounds = build(soundOpen)
        val sound = row(sounds, R.id.recycler_sound_list, "Sound 1")
        // its preview glyph is a finger's size
        assertReadable(fingerSized(sound.findViewById<View>(R.id.icon_btn)))
        tap(sound)
        shadowOf(edit).receiveResult(soundOpen, shadowOf(sounds).resultCode, shadowOf(sounds).resultIntent)
        assertEquals("Sound 1", edit.binding!!.soundText.text.toString())
        tap(edit.binding!!.saveButton)

        val saved = alarms().single()
        assertEquals(listOf("Gather", "lt", "se01", 7, 5), listOf(saved.description, saved.baseTime, saved.sound, saved.hours, saved.mins))
        assertTrue(saved.active && saved.repeat && saved.reserveTime > System.currentTimeMillis())
        val scheduled = shadowOf(alarmManager).peekNextScheduledAlarm()!!
        assertEquals(saved.reserveTime, scheduled.triggerAtMs)
        assertEquals(AlarmManager.RTC_WAKEUP, scheduled.type)

        list.pause().resume()
        assertEquals("1/30", list.get().findViewById<TextView>(R.id.alarm_count).text.toString())
        // the row, under its time base
        assertEquals("LT", row(list.get(), R.id.alarm_list, "Gather").findViewById<TextView>(R.id.txt_label).text.toString())
    }

    /** The category grid names each category, readably; the one tapped shows on the category row. */
    @Test
    fun categoryGridNamesItsCategories() {
        val list = openList().get()
        tap(list.findViewById<View>(R.id.add_button))
        val edit = build(started(EorzeaAlarmSettingActivity::class.java)) as EorzeaAlarmSettingActivity
        tap(edit.binding!!.categoryButton)
        val grid = edit.binding!!.categoryList
        val names = views(grid, TextView::class.java).filter { it.isShown }
        assertEquals(listOf("None", "Raid"), names.map { it.text.toString() })
        assertReadable(grid)
        tap(names[1].parent as View)
        assertEquals("Raid", edit.binding!!.categoryText.text.toString())
    }

    /** The list's title lies right of the action bar's back glyph, not over it. */
    @Test
    fun titleLiesRightOfTheBackGlyph() {
        val list = openList().get()
        val glyph = Rect().also { assertTrue(list.previousButton.getGlobalVisibleRect(it)) }
        val title = Rect().also { assertTrue(list.titleText.getGlobalVisibleRect(it)) }
        assertEquals("Alarms", list.titleText.text.toString())
        assertTrue("title $title, glyph $glyph", title.left >= glyph.right)
    }

    /** Without exact alarms allowed, the list asks for them in a dialog whose message and tick box can be read. */
    @Test
    fun exactAlarmQuestionCanBeRead() {
        ShadowAlarmManager.setCanScheduleExactAlarms(false)
        val list = openList().get()
        val ask = TestHost.waitFor { shownDialogs(list).firstOrNull { it.findViewById<TextView>(android.R.id.message)?.text?.startsWith("\u30a2\u30e9\u30fc\u30e0") == true } }
        assertReadable(ask.window!!.decorView)
    }

    /** A time-base tag or one category (each its own icon) narrows the list, never both; the clear icon shows all. */
    @Test
    fun filtersNarrowTheListByTimeBaseOrCategory() {
        val list = openList(EorzeaAlarmDto(baseTime = "lt", category = 1, description = "Mine"),
            EorzeaAlarmDto(baseTime = "et", category = 2, description = "Log")).get()
        fun shown() = (list.findViewById<RecyclerView>(R.id.alarm_list).adapter as AlarmListAdapter).items.map { it.description }
        // every time base is drawn as a tag of its own (no server-time alarm: the list goes)
        tap(row(list, R.id.search_list, "ST"))
        assertEquals(View.GONE, list.findViewById<View>(R.id.alarm_list).visibility)
        tap(row(list, R.id.search_list, "ET"))
        assertEquals(listOf("Log"), shown())
        // each category's icon is its own
        val icons = (0..1).map { shadowOf(row(list, R.id.category_list, it).findViewById<ImageView>(R.id.img_category).drawable).createdFromResId }
        assertEquals(2, icons.toSet().size)
        tap(row(list, R.id.category_list, 0))   // category 1
        assertEquals(listOf("Mine"), shown())
        tap(list.findViewById<View>(R.id.icon_filter_clear))
        assertEquals(listOf("Mine", "Log"), shown())
    }

    @Test
    fun addIsRefusedAtThirtyAlarms() {
        val list = openList(*Array(30) { EorzeaAlarmDto(baseTime = "lt", hours = it % 24) }).get()
        assertEquals(0.5f, list.findViewById<View>(R.id.add_button).alpha)
        tap(list.findViewById<View>(R.id.add_button))
        assertEquals("You cannot add more alarms.", ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(list).nextStartedActivity)
    }

    /** An Eorzea-time alarm rings at its Eorzean hour, within one Eorzean day (70 real minutes). */
    @Test
    fun eorzeaTimeIsTurnedIntoTheNextRealTime() {
        storeSignedInCharacter()
        SettingUtil.saveString("eorzea_base_time", "lt")   // the Eorzean clock from the device's
        val now = System.currentTimeMillis()
        // 1 real second is 3600/175 Eorzean seconds; the alarm's hour is half an Eorzean day (35 real minutes) ahead
        val hour = (((now / 1000 * 3600 / 175) % 86400 / 3600 + 12) % 24).toInt()
        val next = AlarmScheduler().computeNextTime(hour, 30, 0, 0, "et", true)
        assertTrue(next > now && next <= now + 4200_000)
        val eorzeaSecondOfDay = (next / 1000 * 3600 / 175) % 86400
        assertEquals((hour * 60 + 30).toDouble(), eorzeaSecondOfDay / 60.0, 1.0)
        // Minutes before are real minutes.
        assertEquals(next - 5 * 60_000, AlarmScheduler().computeNextTime(hour, 30, 5, 0, "et", true))
    }

    @Test
    fun switchedOnAlarmRingsAndItsScreenStopsIt() {
        playable(R.raw.a02_se_notification_01)
        // se00: the sound a new alarm takes; due in 45 minutes
        val due = java.time.LocalTime.now().plusMinutes(45)
        val list = openList(EorzeaAlarmDto(baseTime = "lt", hours = due.hour, mins = due.minute, repeat = true, description = "Gather", sound = "se00")).get()
        val row = row(list, R.id.alarm_list, "Gather")
        assertEquals("LT", row.findViewById<TextView>(R.id.txt_label).text.toString())
        tap(row.findViewById<CompoundButton>(R.id.switch_status))
        val alarm = alarms().single()
        assertTrue(alarm.active)
        // the notice reads as a sentence: how long until it rings, its time base and its clock
        assertTrue(snackbar(list), Regex("Rings in 4\\d min: LT \\(.+\\)\\.").matches(snackbar(list)))

        deliver(shadowOf(alarmManager).peekNextScheduledAlarm()!!.operation)
        assertTrue(ChatItemHolder.mediaPlayer!!.isPlaying)
        val shown = notifications.getNotification(alarm.aid, AlarmReceiver.NOTIFICATION_ID)!!
        // the device is locked: the screen comes up over the lock screen
        shadowOf(app.getSystemService(KeyguardManager::class.java)).setKeyguardLocked(true)
        val screen = build(shadowOf(shown.fullScreenIntent).savedIntent)
        assertEquals(EorzeaAlarmNotificationActivity::class.java, screen.javaClass)
        assertEquals("Gather", screen.findViewById<TextView>(R.id.txt_body).text.toString())
        // a repeating alarm's screen offers both stops, each with its word
        val stops = listOf(R.id.btn_stop, R.id.btn_repeat_stop).map { screen.findViewById<View>(it) }
        assertEquals(listOf("Stop", "Stop repeating"), stops.map { s -> views(s, TextView::class.java).single { it.isShown }.text.toString() })

        tap(stops[0])
        assertNull(ChatItemHolder.mediaPlayer)
        assertNull(notifications.getNotification(alarm.aid, AlarmReceiver.NOTIFICATION_ID))
        assertTrue(screen.isFinishing)
    }


    /**
     * The list's menu: macro text read in as alarms (typed or pasted), the alarms as macro text to copy;
     * a row's long press deletes it.
     */
    @Test
    fun alarmsAreImportedAndExportedAsMacroText() {
        val screen = openList()
        val list = screen.get()
        fun menu(item: String): View? {
            tap(fingerSized(views(list.window.decorView, QUANEFENAppIcon::class.java).first { it.text == list.getString(R.string.ICON_app_navi_menu_dot) }))
            pickPopupItem(item)
            return (list.supportFragmentManager.fragments.lastOrNull() as? DialogFragment)?.requireView()
        }
        fun sheetShown() = list.supportFragmentManager.fragments.any { it is DialogFragment }
        // Nothing to export yet.
        assertNull(menu("Export"))
        assertEquals("There are no alarms to export.", ShadowToast.getTextOfLatestToast())

        // The import sheet's close closes it, importing nothing.
        tap(menu("Import")!!.findViewById<View>(R.id.btn_import))
        assertFalse(sheetShown())
        assertEquals(emptyList<EorzeaAlarmDto>(), alarms())
        // The macro text pasted into its field; Import reads each alarm line and closes the sheet.
        val import = menu("Import")!!
        val field = import.findViewById<TextView>(R.id.alarm_text)
        assertTrue(field.onCheckIsTextEditor() && field.isFocusable)
        val clipboard = app.getSystemService(ClipboardManager::class.java)
        clipboard.setPrimaryClip(ClipData.newPlainText("macro", "/alarm \"Mine\" lt 0705 5 se03\nnot an alarm"))
        field.requestFocus()
        field.onTextContextMenuItem(android.R.id.paste)
        tap(views(import, TextView::class.java).first { it.text == "Import" })
        val added = alarms().single()
        assertEquals(listOf("Mine", "lt", "se03", 7, 5, 5), listOf(added.description, added.baseTime, added.sound, added.hours, added.mins, added.minutesBefore))
        assertTrue(added.active && !added.repeat)
        assertFalse(sheetShown())
        assertEquals(1, list.findViewById<RecyclerView>(R.id.alarm_list).adapter!!.itemCount)

        // Export shows the same line; Copy puts it on the clipboard.
        val export = menu("Export")!!
        assertEquals("/alarm \"Mine\" lt 0705 5 se03", export.findViewById<TextView>(R.id.alarm_text).text.toString())
        tap(views(export, TextView::class.java).first { it.text == "Copy" })
        assertEquals("/alarm \"Mine\" lt 0705 5 se03", clipboard.primaryClip!!.getItemAt(0).text.toString())
        (list.supportFragmentManager.fragments.last() as DialogFragment).dismiss()

        // The row's long press: its menu's Delete.
        longPress(row(list, R.id.alarm_list, "Mine"))
        pickPopupItem("Delete")
        assertEquals(emptyList<EorzeaAlarmDto>(), alarms())
        assertEquals("Alarm deleted.", snackbar(list))

        // A rotation with the import sheet open rebuilds the sheet over the new screen.
        menu("Import")
        val turned = screen.recreate().get()
        assertTrue(turned.supportFragmentManager.fragments.any { it is DialogFragment && it.requireView().isShown })
    }

    /** Stop ends the ringing and keeps a repeating alarm set; stop-repeat also switches it off. */
    @Test
    fun stopKeepsTheRepeatStopRepeatSwitchesItOff() {
        playable(R.raw.a02_se_notification_01)
        signIn()
        val alarm = EorzeaAlarmDto(cid = SightApplication.instance.sessionKey!!, baseTime = "lt", repeat = true,
            mins = 59, sound = "se00", active = true)
        dao.insert(alarm)
        AlarmScheduler().schedule(alarm)

        deliver(shadowOf(alarmManager).peekNextScheduledAlarm()!!.operation)
        val actions = notifications.getNotification(alarm.aid, AlarmReceiver.NOTIFICATION_ID)!!.actions
        deliver(actions[0].actionIntent)   // stop
        assertNull(ChatItemHolder.mediaPlayer)
        assertTrue(dao.findAlarm(alarm.aid).active && AlarmScheduler.isAlarmSet(alarm.aid))

        deliver(shadowOf(alarmManager).peekNextScheduledAlarm()!!.operation)
        assertTrue(ChatItemHolder.mediaPlayer!!.isPlaying)
        deliver(actions[1].actionIntent)   // stop repeating
        assertNull(ChatItemHolder.mediaPlayer)
        assertFalse(dao.findAlarm(alarm.aid).active || AlarmScheduler.isAlarmSet(alarm.aid))
    }
}
