/*
 * Produces Eorzea and server clock readings for the home screen. fetchSNTPTime stores a synced
 * server time and the local time it was taken at, and it also saves the pair. calculateServerTime
 * moves that time forward by the local time elapsed since then, and falls back to the saved pair
 * when offline or unsynced. getCurrentClock scales either server time or UTC now by eorzeaRatio,
 * while getServerClock leaves the server time unscaled. Both format the result through
 * buildClockText. A zero time means none is available and gives empty clock data.
 */
package com.quanefen.sight.usecase

import animation.ErrorHandler
import app.addressbook.sync.AppDbUtils
import source.AppDbUtilsImpl
import app.alarm.EorzeaClockData
import com.quanefen.sight.SightApplication
import com.quanefen.sight.common.util.SettingUtil
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.square_enix.android_googleplay.ffxivcomapp_j.R
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.TimeZone

class HomeClockUseCase(timeSourceImpl: AppDbUtilsImpl) {

    companion object {

        fun buildClockText(cal: Calendar): EorzeaClockData {
            // Only the hour and minute of cal, read in its UTC zone, are copied onto a
            // default-zone calendar. Formatting it therefore shows cal's UTC hour and minute: a
            // cal at 13:05 UTC gives "13:05", or "01:05" with the pm marker.
            val backDate = Calendar.getInstance()
            val hour   = cal.get(Calendar.HOUR_OF_DAY)
            val minute = cal.get(Calendar.MINUTE)
            backDate.set(Calendar.MINUTE, minute)
            backDate.set(Calendar.HOUR_OF_DAY, hour)

            val app = SightApplication.instance.activityTracker.currentActivity
            val is24HourFormat = SettingUtil.getBoolean2("time_format_24_hour", true)
            // When no activity is tracked, the fixed "HH:mm" or "hh:mm" patterns are used.
            val clockText = SimpleDateFormat(if (is24HourFormat) app?.getString(R.string.DATE_format_clock_hm_24h) ?: "HH:mm" else app?.getString(R.string.DATE_format_clock_hm_12h) ?: "hh:mm", SettingUtil.getAppLocale()).format(backDate.time)
            var amPmMarker = ""
            val context = SightApplication.instance.activityTracker.currentActivity
            // The marker is set only in 12-hour mode with an activity present. Hours 0–11 give am
            // and 12–23 give pm.
            if (context != null && !SettingUtil.getBoolean2("time_format_24_hour", true)) {
                if (hour < 12)  {
                    amPmMarker = context.getString(R.string.common_time_am)
                } else {
                    amPmMarker = context.getString(R.string.common_time_pm)
                }
            }
            // Returns cal's own millis, not those of the formatting calendar.
            return EorzeaClockData(cal.timeInMillis, clockText, amPmMarker)
        }

    }

    /**
     * Both stay 0 until a sync or a stored pair is loaded, and a serverTimeMillis of 0 means no
     * time is available.
     */
    var serverTimeMillis = 0L
    var localTimeAtSync  = 0L

    val timeSource: AppDbUtils = timeSourceImpl

    // 現実時間に対するエオルゼア時間の倍率
    val eorzeaRatio: Double = 20.571428571428573

    suspend fun fetchSNTPTime() {
        val (serverTime, localTime) = timeSource.fetchTime()
        serverTimeMillis = serverTime
        localTimeAtSync  = localTime
        // A zero or negative server time is kept in memory but never saved, so an earlier saved
        // pair survives.
        if(serverTimeMillis > 0){
            SettingUtil.saveObject(Pair(serverTimeMillis, localTimeAtSync), "last_sntp_time")
        }
    }

    fun calculateServerTime(): Long {
        val app = SightApplication.instance

        // オフライン時、または未取得の場合は保存済みのSNTP時刻を使う
        if (!ErrorHandler.isNetworkAvailable(app.baseContext) || serverTimeMillis == 0L) {
            val sntpRawData = SettingUtil.getStringOrDefault("last_sntp_time", "")!!
            if(sntpRawData.isNotEmpty()){
                val type = object : TypeToken<Pair<Long, Long>>() {}.type
                val sntpData = Gson().fromJson<Pair<Long,Long>>(sntpRawData, type)
                serverTimeMillis = sntpData.first
                localTimeAtSync  = sntpData.second
            }
        }

        if (serverTimeMillis == 0L) return 0L

        val now = System.currentTimeMillis()
        // For example, server 1,000,000 synced at local 400,000 gives 1,060,000 at local 460,000.
        return serverTimeMillis + (now - localTimeAtSync)
    }

    fun getCurrentClock(): EorzeaClockData {
        var base = 0L
        if (SettingUtil.getEorzeaBaseTime() == "st") {
            base = calculateServerTime()
        } else {
            base = Calendar.getInstance(TimeZone.getTimeZone("UTC")).timeInMillis
        }
        // For example, 60,000 real milliseconds scale to 1,234,285 Eorzea milliseconds after
        // truncation.
        val eorzeaTime = (base * eorzeaRatio).toLong()
        // With the "st" base and no synced time, base is 0, so empty clock data is returned.
        if (eorzeaTime == 0L) return EorzeaClockData(0, "", "")

        val calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"))
        calendar.timeInMillis = eorzeaTime

        return buildClockText(calendar)
    }

    fun getServerClock(): EorzeaClockData {
        val baseTime = calculateServerTime()
        if (baseTime == 0L) return EorzeaClockData(0, "", "")
        val calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"))
        calendar.timeInMillis = baseTime
        return buildClockText(calendar)
    }

    /** The server time now, or the device time while none has been synced. */
    fun currentTimeMillis(): Long = calculateServerTime().takeIf { it > 0 } ?: System.currentTimeMillis()
}
