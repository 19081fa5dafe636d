package com.quanefen.sight

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import app.alarm.GridSizing
import app.dto2.AppSettings
import app.menu.ConfirmDialog
import app.ui.EorzeaTimeZone
import com.quanefen.sight.common.ui.app.homeMenuButton.HomeEorzeaClock
import com.quanefen.sight.common.util.KeyStoreRsaUtil
import com.quanefen.sight.common.util.SettingUtil
import com.quanefen.sight.usecase.HomeClockUseCase
import com.quanefen.sight.view.HomeActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import param.EorzeaClockOptionParam
import source.AppDbUtilsImpl
import standin.SntpStandIn

/** J9 (Eorzea and server clock): the home clock from the time server, its zones and arithmetic. */
@RunWith(RobolectricTestRunner::class)
@Config(application = StandInUpFirst::class)
class ProfileClockJobsTest {

    @Before
    fun setUp() {
        TestHost.start()
        SettingUtil.saveBoolean("time_format_24_hour", true)
    }

    @After
    fun tearDown() {
        SntpStandIn.start().skewMillis = 0
        TestHost.clear()
    }

    @Test
    fun homeClockShowsEorzeaTimeOfTheTimeServerAndCyclesItsZone() {
        // The time server runs an hour ahead of the device: 20 Eorzea hours and 34 minutes.
        SntpStandIn.start().skewMillis = 3_600_000L
        storeSignedInCharacter()
        val home = launchHome()
        val clock = TestHost.waitFor { views(home.binding.viewPager, HomeEorzeaClock::class.java).firstOrNull() }
        // The stored default tile has no zone yet: it shows Eorzea time.
        TestHost.waitFor { clockText(clock).takeIf { near(it, eorzeaMinutes(System.currentTimeMillis() + 3_600_000L)) } }

        // A tap moves a zone-less clock to local time and stores the choice.
        clock.performClick()
        TestHost.waitFor { clockText(clock).takeIf { near(it, localMinutes(0L)) } }
        assertEquals(EorzeaTimeZone.LT, storedZone())
        // Next the server time, then round to Eorzea time again.
        clock.performClick()
        TestHost.waitFor { clockText(clock).takeIf { near(it, localMinutes(3_600_000L)) } }
        assertEquals(EorzeaTimeZone.ST, storedZone())
        clock.performClick()
        assertEquals(EorzeaTimeZone.ET, storedZone())
    }

    @Test
    fun eorzeaTimeRunsAtTheRatioFromTheLastStoredServerTime() {
        // Not synced yet: the server time stored by the last sync goes on from there. 875 000 real
        // ms are five Eorzea hours (175 000 ms each).
        SettingUtil.saveObject(Pair(875_000L, System.currentTimeMillis()), "last_sntp_time")
        val useCase = HomeClockUseCase(AppDbUtilsImpl())

        assertEquals("05:00", useCase.getCurrentClock().timeString)
        assertEquals("00:14", useCase.getServerClock().timeString)
        // With no server time at all, both clocks stay empty.
        SettingUtil.removePreference("last_sntp_time")
        assertEquals("", HomeClockUseCase(AppDbUtilsImpl()).getCurrentClock().timeString)
    }

    /** The clock tile's zone as Room holds it for the signed-in character. */
    private fun storedZone(): EorzeaTimeZone? = GridSizing().buildSections().values.flatten()
        .firstNotNullOf { it.option as? EorzeaClockOptionParam }.clock.get()

    /** The tile's time text ("HH:mm"; the zone icon and the AM/PM mark are text views too). */
    private fun clockText(clock: View): String =
        views(clock, TextView::class.java).map { it.text.toString() }.firstOrNull { it.matches(Regex("\\d\\d:\\d\\d")) } ?: ""

    /** Whether "HH:mm" lies within two minutes of [minutes] (minutes of the day), round midnight. */
    private fun near(text: String, minutes: Int): Boolean {
        val (h, m) = text.split(":").map { it.toIntOrNull() ?: return false }
        val diff = Math.floorMod(h * 60 + m - minutes, 1440)
        return diff <= 2 || diff >= 1438
    }

    private fun eorzeaMinutes(serverMillis: Long): Int =
        ((serverMillis * 20.571428571428573).toLong() / 60_000 % 1440).toInt()

    private fun localMinutes(skew: Long): Int {
        val now = java.util.Calendar.getInstance().apply { timeInMillis += skew }
        return now.get(java.util.Calendar.HOUR_OF_DAY) * 60 + now.get(java.util.Calendar.MINUTE)
    }

    /** What J3/J4 leave stored: the device token (encrypted) and the chosen character. */
    private fun storeSignedInCharacter() {
        SettingUtil.getPreferences().edit().putString("app_token", KeyStoreRsaUtil.encryptRsa("device-token")).commit()
        val character = AppSettings.AccountInfo("c001", "Alys Vane", "Ragnarok", "Chaos", "", "c001", "s-c001", "", "")
        SettingUtil.saveObject(AppSettings(2, AppSettings.EnvUrls(), character), "app_character")
    }

    /** From the launcher through the startup screen (agreeing to the download) to Home. */
    private fun launchHome(): HomeActivity {
        val app = RuntimeEnvironment.getApplication()
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        Robolectric.buildActivity(type(launch), launch).setup().windowFocusChanged(true)
        val startup = TestHost.waitFor {
            ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.dismiss()
            shadowOf(app).nextStartedActivity
        }
        Robolectric.buildActivity(type(startup), startup).setup()
        var clicked: Dialog? = null
        val home = TestHost.waitFor {
            val dialog = ShadowDialog.getLatestDialog()
            if (dialog is ConfirmDialog && dialog.isShowing && dialog !== clicked) {
                clicked = dialog
                views(dialog.window!!.decorView, Button::class.java).last().performClick()
            }
            shadowOf(app).nextStartedActivity
        }
        assertEquals(HomeActivity::class.java.name, home.component!!.className)
        return Robolectric.buildActivity(HomeActivity::class.java, home).setup().visible().get()
    }

    @Suppress("UNCHECKED_CAST")
    private fun type(intent: Intent) = Class.forName(intent.component!!.className) as Class<Activity>

    private fun <T : View> views(root: View, type: Class<T>): List<T> =
        if (type.isInstance(root)) listOf(type.cast(root)!!)
        else (root as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it), type) } } ?: emptyList()
}
