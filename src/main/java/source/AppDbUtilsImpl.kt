package source

import app.ntp.SntpClient
import app.ntp.SntpSyncCoroutine
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Time source of the home clock: asks the NTP host from the settings for the server time.
 */
class AppDbUtilsImpl(private val client: SntpClient = SntpClient()) {

    /**
     * @return the server time and the local time it was read at, or (0, 0) when the sync fails
     */
    suspend fun fetchTime(): Pair<Long, Long> = withContext(Dispatchers.IO) {
        if (SntpSyncCoroutine(client)()) Pair(client.clockOffset, client.lastSyncTime) else Pair(0L, 0L)
    }
}
