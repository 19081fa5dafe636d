// Stands in for the NTP time server the home clock asks (app.ntp.SntpSyncCoroutine): a small SNTP
// server on the loopback address that answers each request with this machine's time. The app
// reaches it through its own settings (the fqdnNTP host of env/v2), never a fixed address.
package standin

import java.net.DatagramPacket
import java.net.DatagramSocket
import java.net.InetAddress
import java.net.InetSocketAddress
import kotlin.concurrent.thread

class SntpStandIn private constructor(val host: String) {

    /** How far the server's clock runs ahead of this machine's (0: the same time). */
    @Volatile var skewMillis = 0L

    private val socket = DatagramSocket(InetSocketAddress(InetAddress.getByName(host), PORT))

    init {
        thread(isDaemon = true, name = "sntp-stand-in") { serve() }
    }

    private fun serve() {
        val buffer = ByteArray(48)
        while (!socket.isClosed) {
            val request = DatagramPacket(buffer, buffer.size)
            try {
                socket.receive(request)
            } catch (e: Exception) {
                return
            }
            val received = System.currentTimeMillis() + skewMillis
            val reply = ByteArray(48)
            // Leap indicator 0, version 3, mode 4 (server); stratum 1.
            reply[0] = 0x1C
            reply[1] = 1
            // The request's transmit time comes back as the originate time.
            System.arraycopy(buffer, 40, reply, 24, 8)
            writeTime(reply, 32, received)
            writeTime(reply, 40, System.currentTimeMillis() + skewMillis)
            socket.send(DatagramPacket(reply, reply.size, request.socketAddress))
        }
    }

    /** An NTP time stamp: seconds since 1900 and the fraction in units of 2^-32 seconds. */
    private fun writeTime(buffer: ByteArray, offset: Int, millis: Long) {
        val seconds = millis / 1000 + OFFSET_1900_TO_1970
        val fraction = (millis % 1000) * 0x100000000L / 1000
        for (i in 0..3) {
            buffer[offset + i] = (seconds shr (24 - 8 * i)).toByte()
            buffer[offset + 4 + i] = (fraction shr (24 - 8 * i)).toByte()
        }
    }

    companion object {
        /** The NTP port, which the app's client asks. */
        const val PORT = 123
        private const val OFFSET_1900_TO_1970 = 2208988800L

        @Volatile private var running: SntpStandIn? = null

        /** Starts the server once per process. */
        @JvmStatic
        @Synchronized
        fun start(): SntpStandIn = running ?: SntpStandIn("127.0.0.1").also { running = it }
    }
}
