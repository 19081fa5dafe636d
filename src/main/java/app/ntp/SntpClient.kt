package app.ntp

import java.text.SimpleDateFormat
import java.util.Locale

@Suppress("SimpleDateFormat")
class SntpClient {

    var clockOffset = 0L
    var lastSyncTime = 0L

    companion object {
        /**
         * Seconds from the NTP epoch (1900) to the Unix epoch (1970).
         */
        private const val OFFSET_1900_TO_1970 = 2208988800L

        init {
            SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.US)
        }

        /**
         * Reads an unsigned 32 bit big endian number from the given offset in the buffer.
         */
        fun readUnsignedInt(offset: Int, buffer: ByteArray): Long {
            // Masking with 0xff undoes the sign extension of Kotlin's signed bytes.
            val seconds = buffer[offset].toInt() and 0xff
            val fraction1 = buffer[offset + 1].toInt() and 0xff
            val fraction2 = buffer[offset + 2].toInt() and 0xff
            val fraction3 = buffer[offset + 3].toInt() and 0xff
            return (seconds.toLong() shl 24) + (fraction1.toLong() shl 16) + (fraction2.toLong() shl 8) + fraction3
        }

        /**
         * Reads the NTP time stamp at the given offset in the buffer and returns
         * it as a system time (milliseconds since January 1, 1970).
         */
        fun readTimestamp(offset: Int, buffer: ByteArray): Long {
            val seconds = readUnsignedInt(offset, buffer)
            val fraction = readUnsignedInt(offset + 4, buffer)
            // The fraction is in units of 2^-32 seconds; for example 0x80000000 gives 500 ms.
            return (seconds - OFFSET_1900_TO_1970) * 1000 + fraction * 1000L / 0x100000000L
        }

        /**
         * Writes system time (milliseconds since January 1, 1970)
         * as an NTP time stamp at offset 40 in the buffer.
         */
        fun writeTimestamp(buffer: ByteArray, time: Long) {
            // For example 1500 ms splits into 1 second and 500 ms.
            var seconds = time / 1000L
            val milliseconds = time - seconds * 1000L
            seconds += OFFSET_1900_TO_1970

            // write seconds in big endian format
            buffer[40] = (seconds shr 24).toByte()
            buffer[41] = (seconds shr 16).toByte()
            buffer[42] = (seconds shr 8).toByte()
            buffer[43] = seconds.toByte()
            // For example 250 ms becomes 0x40000000, a quarter of 2^32.
            var fraction = milliseconds * 0x100000000L / 1000L

            // write fraction in big endian format
            buffer[44] = (fraction shr 24).toByte()
            buffer[45] = (fraction shr 16).toByte()
            buffer[46] = (fraction shr 8).toByte()
            // low order bits should be random data
            buffer[47] = (Math.random() * 255.0).toInt().toByte()
        }

    }



}
