/*
 * Runs as a background task that refreshes a cached version config. The config is downloaded only
 * when the stored copy is older than the cache window or missing. The first response line is
 * parsed as JSON into UserConfig and saved, and then the timestamp is updated. Returns true when
 * fresh data was saved or the cache was still valid, and false for any Exception. The connection
 * is disconnected on every exit path it opened. The start and completion hooks are empty, so
 * callers see only the returned flag.
 */
package app.presenter

import app.addressbook.sync.AppDbUtils
import app.chat.message.CoroutineTask
import app.common.data.SightRepository
import com.google.gson.Gson
import app.settings.UserConfig
import com.quanefen.sight.common.util.ResourceHelper
import com.quanefen.sight.common.util.SettingUtil
import com.google.firebase.perf.network.FirebasePerfUrlConnection
import java.io.BufferedReader
import java.io.InputStreamReader
import java.net.URL
import java.util.Calendar
import javax.net.ssl.HttpsURLConnection

class VersionCheckTask(private val config: Analytics) : CoroutineTask.TaskHost<Boolean> {
    override fun onStart() {
    }

    override fun onComplete(result: Boolean) {
    }

    override fun fetchResult(): Boolean {
        val context = this.config.context
        var httpsurlconnection: HttpsURLConnection? = null
        val s: String
        try {
            val calendar = Calendar.getInstance()
            // Seconds and milliseconds are cleared so now is a whole minute; for example,
            // 12:34:56.789 becomes 12:34:00.000.
            calendar.set(Calendar.SECOND, 0)
            calendar.set(Calendar.MILLISECOND, 0)
            val now = calendar.timeInMillis
            // Download only when the cached version has expired or nothing is cached yet.
            if (now > AppDbUtils.getUpdateTime("lodestone-version") + this.config.cacheSeconds * 1000 || SettingUtil.getLodestoneVersion() == null) {
                // The version parameter is now in whole seconds; for example, now = 120,000 ms
                // gives "120".
                val version = now / 1000
                // The zone name is used as a fallback when no name is stored for the key.
                val raw = SightRepository.getNameByKey("API_ITEM_EDB").ifEmpty {
                    SightRepository.getZoneName("API_ITEM_EDB")
                }
                val s3 = ResourceHelper.ResourceLookup.resolveString(context, raw, listOf(version.toString()))
                httpsurlconnection = FirebasePerfUrlConnection.instrument(URL(s3).openConnection()) as HttpsURLConnection
                val httpsurlconnection1: HttpsURLConnection = httpsurlconnection
                val inputStream = httpsurlconnection1.inputStream
                // Only the first line of the response is used. A read failure gives an empty
                // string, which then makes the task report failure.
                val s2 = try {
                    BufferedReader(InputStreamReader(inputStream)).use { reader ->
                        val s1 = reader.readLine()
                        s1.trimIndent() + "\n"
                    }
                } catch (ignored: Exception) {
                    ""
                }
                s = s2
                // The timestamp is written only after the config is saved, so a parse failure
                // leaves the old time and the next run tries again.
                SettingUtil.saveObject((Gson().fromJson(s, UserConfig::class.java) as UserConfig?) ?: throw IllegalStateException("Empty version response"), "lodestone_version")
                AppDbUtils.updateTimestamp(now, "lodestone-version")
                try {
                    httpsurlconnection1.disconnect()
                } catch (ignored: Exception) {
                }
                return true
            }
            // A still-valid cache also counts as success, with no network call.
            return true
        } catch (exception: Exception) {
            try {
                httpsurlconnection?.disconnect()
            } catch (ignored: Exception) {
            }
            return false
        } catch (throwable: Throwable) {
            try {
                httpsurlconnection?.disconnect()
            } catch (ignored: Exception) {
            }
            throw throwable
        }
    }
}
