package com.quanefen.sight

import com.quanefen.sight.common.util.SettingUtil
import com.quanefen.sight.usecase.HomeClockUseCase
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import source.AppDbUtilsImpl

/** J9 (Eorzea and server clock): the clock's arithmetic. */
@RunWith(RobolectricTestRunner::class)
class ProfileClockJobsTest {

    @Before
    fun setUp() {
        TestHost.start()
        SettingUtil.saveBoolean("time_format_24_hour", true)
    }

    @After
    fun tearDown() = TestHost.clear()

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
}
