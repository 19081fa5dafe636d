/*
 * Sends one SNTP request over UDP to the configured NTP host, or to time.google.com when none is
 * set, and waits up to 5 seconds for the reply. It then combines the server's three timestamps
 * with local times to estimate the current server time. That estimate goes into the shared
 * SntpClient's clockOffset, and lastSyncTime records when the sync succeeded. Any exception resets
 * both fields to 0 and returns false.
 */
package app.ntp

import android.os.SystemClock
import com.quanefen.sight.common.util.SettingUtil
import java.net.DatagramPacket
import java.net.DatagramSocket
import java.net.InetAddress

class SntpSyncCoroutine(val client: SntpClient) {

    /**
     * @return 成功ならtrue
     */
    suspend operator fun invoke(): Boolean {
        val settings = SettingUtil.getFirestoreEnvGlobal()
        val host = if (settings.fqdnNTP.length > 0)
            settings.fqdnNTP
        else
            "time.google.com"
        var socket: DatagramSocket? = null
        return try {
            socket = DatagramSocket()
            socket.soTimeout = 5000
            // One buffer serves as both request and response, so the reads after receive() see the
            // server's bytes, not the ones written here.
            val buffer = ByteArray(NTP_PACKET_SIZE)
            val address = InetAddress.getByName(host)
            val request =
                DatagramPacket(buffer, buffer.size, address, NTP_PORT)
            // leap indicator, version, mode
            buffer[0] = '\u001B'.code.toByte()
            val requestTicks = System.currentTimeMillis()
            val requestTime = SystemClock.elapsedRealtime()
            SntpClient.writeTimestamp(buffer, requestTicks)

            // send the request to the server
            socket.send(request)

            // read the response
            val response =
                DatagramPacket(buffer, buffer.size)
            socket.receive(response)
            // The reply's local arrival time is derived from monotonic elapsed time, so a
            // wall-clock change during the exchange does not skew it. For example, requestTicks
            // 1000 and 200 ms elapsed give 1200.
            val responseTicks = requestTicks + (SystemClock.elapsedRealtime() - requestTime)

            // extract the results
            val requestTime2 = SntpClient.readTimestamp(ORIGINATE_TIME_OFFSET, buffer)
            val requestReceipt = SntpClient.readTimestamp(RECEIVE_TIME_OFFSET, buffer)
            val responseTime = SntpClient.readTimestamp(TRANSMIT_TIME_OFFSET, buffer)
            // estimated server time at the moment the response arrived:
            // local receive time plus half of the two measured clock differences
            client.clockOffset = responseTicks + (responseTime - responseTicks + (requestReceipt - requestTime2)) / 2
            client.lastSyncTime = System.currentTimeMillis()
            true
        } catch (e: Exception) {
            // A timeout, a DNS failure or a bad reply all clear the previous result.
            client.clockOffset = 0
            client.lastSyncTime = 0
            false
        } finally {
            // Runs on success and on failure.
            socket?.close()
        }
    }

    companion object {
        private const val NTP_PACKET_SIZE = 48
        private const val NTP_PORT = 123
        private const val ORIGINATE_TIME_OFFSET = 24
        private const val RECEIVE_TIME_OFFSET = 32
        private const val TRANSMIT_TIME_OFFSET = 40
    }
}
