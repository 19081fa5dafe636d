package util

import android.graphics.Paint
import com.google.firebase.Timestamp
import util001.framework.init.SharedConstants
import kotlin.math.roundToInt

/**
 * Small helpers shared across the app.
 */
object ListUtils {
    /** The time, in milliseconds, as the one date argument of a date template. */
    @JvmStatic fun timeArgs(millis: Long?): List<Long?> = listOf(millis)

    /** The app version sent along with the app token. */
    @JvmStatic fun getClientInfo(): String = SharedConstants.versionName

    /** A Firestore time as nanoseconds since the epoch, the unit of the stored chat times. */
    @JvmStatic fun fromTimestamp(timestamp: Timestamp): Long = timestamp.toNanos()

    /** Sets the paint's alpha from 0..1; NaN leaves it as it is. */
    @JvmStatic fun applyAlpha(paint: Paint, alpha: Float) {
        if (alpha.isNaN()) return
        paint.alpha = (alpha.coerceIn(0f, 1f) * 255).roundToInt()
    }

    /** How many of the given characters are members of the room. */
    @JvmStatic fun countMatchingMembers(room: app.data.FirestoreChatRoomData, cids: List<String>): Int =
        app.collections.ListUtils.indexOfRoom(room, cids)
    /** The shared venture cache (one per process). */
    @JvmStatic fun createVentureRepository(): app.blocklist.VentureRepository = app.blocklist.VentureRepository.instance
    /** The venture cache the venture screens share (released when the list screen closes). */
    @JvmStatic fun sharedContext(): app.blocklist.VentureRepository = createVentureRepository()
    @JvmStatic fun getRetainerStore(): app.blocklist.VentureRepository = createVentureRepository()
    @JvmStatic fun createRepository(): app.blocklist.VentureRepository = createVentureRepository()
    @JvmStatic fun getVentureRepository(): app.blocklist.VentureRepository = createVentureRepository()
    @JvmStatic fun ventureRepository(): app.blocklist.VentureRepository = createVentureRepository()
}
