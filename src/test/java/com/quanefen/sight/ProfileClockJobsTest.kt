package com.quanefen.sight

import android.view.View
import android.widget.TextView
import app.alarm.GridSizing
import app.ui.EorzeaTimeZone
import com.quanefen.sight.common.ui.app.homeMenuButton.HomeEorzeaClock
import com.quanefen.sight.common.util.SettingUtil
import com.quanefen.sight.usecase.HomeClockUseCase
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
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
        tap(clock)
        TestHost.waitFor { clockText(clock).takeIf { near(it, localMinutes(0L)) } }
        assertEquals(EorzeaTimeZone.LT, storedZone())
        // Next the server time, then round to Eorzea time again.
        tap(clock)
        TestHost.waitFor { clockText(clock).takeIf { near(it, localMinutes(3_600_000L)) } }
        assertEquals(EorzeaTimeZone.ST, storedZone())
        tap(clock)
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

}
