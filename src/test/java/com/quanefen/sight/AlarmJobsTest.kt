package com.quanefen.sight

import android.app.Activity
import android.app.AlarmManager
import android.app.KeyguardManager
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.ClipboardManager
import android.content.BroadcastReceiver
import android.content.Context
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.CompoundButton
import android.widget.TextView
import adapter.AlarmListAdapter
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import app.alarm.AlarmScheduler
import app.db.SightDatabaseProvider
import app.dto.EorzeaAlarmDto
import app.player.ChatItemHolder
import app.ui.handlers.schedule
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
import org.robolectric.shadows.ShadowPopupMenu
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
        views(home.binding.viewPager, HomeEorzeaAlarm::class.java).first().performClick()
        val open = started(EorzeaAlarmActivity::class.java)
        return Robolectric.buildActivity(EorzeaAlarmActivity::class.java, open).setup().visible()
    }

    private fun row(activity: Activity, list: Int, position: Int): View {
        val recycler = activity.findViewById<RecyclerView>(list)
        recycler.measure(0, 0)
        recycler.layout(0, 0, 1000, 2000)
        return recycler.findViewHolderForAdapterPosition(position)!!.itemView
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
    fun alarmTileAddsAnAlarmWithItsSoundThatIsScheduledAndListed() {
        val list = openList()
        // the round buttons show their words
        assertEquals(listOf("Add", "Clear"), listOf(R.id.add_button, R.id.icon_filter_clear).map { list.get().findViewById<TextView>(it).text.toString() })
        list.get().findViewById<View>(R.id.add_button).performClick()
        val edit = build(started(EorzeaAlarmSettingActivity::class.java)) as EorzeaAlarmSettingActivity
        // its title and the save button's word
        assertEquals(listOf("Alarm Settings", "Save"), listOf(edit.titleText.text.toString(), edit.binding!!.saveButton.text.toString()))
        edit.binding!!.nameEdit.setText("Gather")
        edit.binding!!.repeatSwitch.performClick()
        edit.binding!!.soundButton.performClick()
        val soundOpen = started(EorzeaAlarmSoundSelectActivity::class.java)
        val sounds = build(soundOpen)
        val sound = row(sounds, R.id.recycler_sound_list, 1)
        assertEquals("Sound 1", sound.findViewById<TextView>(R.id.txt_label).text.toString())
        sound.performClick()
        shadowOf(edit).receiveResult(soundOpen, shadowOf(sounds).resultCode, shadowOf(sounds).resultIntent)
        assertEquals("Sound 1", edit.binding!!.soundText.text.toString())
        edit.binding!!.saveButton.performClick()

        val saved = alarms().single()
        assertEquals(listOf("Gather", "lt", "se01"), listOf(saved.description, saved.baseTime, saved.sound))
        assertTrue(saved.active && saved.repeat && saved.reserveTime > System.currentTimeMillis())
        val scheduled = shadowOf(alarmManager).peekNextScheduledAlarm()!!
        assertEquals(saved.reserveTime, scheduled.triggerAtMs)
        assertEquals(AlarmManager.RTC_WAKEUP, scheduled.type)

        list.pause().resume()
        assertEquals(1, list.get().findViewById<RecyclerView>(R.id.alarm_list).adapter!!.itemCount)
        assertEquals("1/30", list.get().findViewById<TextView>(R.id.alarm_count).text.toString())
    }


    /** A time-base tag or one category narrows the list, never both; the clear icon shows all. */
    @Test
    fun filtersNarrowTheListByTimeBaseOrCategory() {
        val list = openList(EorzeaAlarmDto(baseTime = "lt", category = 1, description = "Mine"),
            EorzeaAlarmDto(baseTime = "et", category = 2, description = "Log")).get()
        fun shown() = (list.findViewById<RecyclerView>(R.id.alarm_list).adapter as AlarmListAdapter).items.map { it.description }
        row(list, R.id.search_list, 0).performClick()   // et
        assertEquals(listOf("Log"), shown())
        row(list, R.id.category_list, 0).performClick()   // category 1
        assertEquals(listOf("Mine"), shown())
        list.findViewById<View>(R.id.icon_filter_clear).performClick()
        assertEquals(listOf("Mine", "Log"), shown())
    }

    @Test
    fun addIsRefusedAtThirtyAlarms() {
        val list = openList(*Array(30) { EorzeaAlarmDto(baseTime = "lt", hours = it % 24) }).get()
        assertEquals(0.5f, list.findViewById<View>(R.id.add_button).alpha)
        list.findViewById<View>(R.id.add_button).performClick()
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
        // se00: the sound a new alarm takes
        val list = openList(EorzeaAlarmDto(baseTime = "lt", hours = 23, mins = 59, description = "Gather", sound = "se00")).get()
        row(list, R.id.alarm_list, 0).findViewById<CompoundButton>(R.id.switch_status).performClick()
        val alarm = alarms().single()
        assertTrue(alarm.active)

        deliver(shadowOf(alarmManager).peekNextScheduledAlarm()!!.operation)
        assertTrue(ChatItemHolder.mediaPlayer!!.isPlaying)
        val shown = notifications.getNotification(alarm.aid, AlarmReceiver.NOTIFICATION_ID)!!
        // the device is locked: the screen comes up over the lock screen
        shadowOf(app.getSystemService(KeyguardManager::class.java)).setKeyguardLocked(true)
        val screen = build(shadowOf(shown.fullScreenIntent).savedIntent)
        assertEquals(EorzeaAlarmNotificationActivity::class.java, screen.javaClass)
        assertEquals("Gather", screen.findViewById<TextView>(R.id.txt_body).text.toString())

        screen.findViewById<View>(R.id.btn_stop).performClick()
        assertNull(ChatItemHolder.mediaPlayer)
        assertNull(notifications.getNotification(alarm.aid, AlarmReceiver.NOTIFICATION_ID))
        assertTrue(screen.isFinishing)
    }


    /** The list's menu: the alarms as macro text to copy, and macro text read back as alarms. */
    @Test
    fun alarmsAreExportedAndImportedAsMacroText() {
        val list = openList(EorzeaAlarmDto(baseTime = "lt", hours = 7, mins = 5, minutesBefore = 5,
            description = "Mine", sound = "se03")).get()
        fun menu(item: Int): View {
            views(list.window.decorView, QUANEFENAppIcon::class.java)
                .first { it.text == list.getString(R.string.ICON_app_navi_menu_dot) }.performClick()
            val popup = ShadowPopupMenu.getLatestPopupMenu()
            shadowOf(popup).onMenuItemClickListener.onMenuItemClick(popup.menu.findItem(item))
            shadowOf(Looper.getMainLooper()).idle()
            return (list.supportFragmentManager.fragments.last() as DialogFragment).requireView()
        }

        val export = menu(R.id.command_export)
        assertEquals("/alarm \"Mine\" lt 0705 5 se03", export.findViewById<TextView>(R.id.alarm_text).text.toString())
        export.findViewById<View>(R.id.btn_close).performClick()
        val clipboard = app.getSystemService(ClipboardManager::class.java)
        assertEquals("/alarm \"Mine\" lt 0705 5 se03", clipboard.primaryClip!!.getItemAt(0).text.toString())
        (list.supportFragmentManager.fragments.last() as DialogFragment).dismiss()

        val import = menu(R.id.command_import)
        import.findViewById<TextView>(R.id.alarm_text).text = "/alarm \"Gather\" et rp 0600 5 se00\nnot an alarm"
        import.findViewById<View>(R.id.btn_close).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val added = alarms().last()
        assertEquals(listOf("Gather", "et", "se00"), listOf(added.description, added.baseTime, added.sound))
        assertTrue(added.repeat && added.active && added.hours == 6 && added.minutesBefore == 5)
        assertEquals(2, list.findViewById<RecyclerView>(R.id.alarm_list).adapter!!.itemCount)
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
