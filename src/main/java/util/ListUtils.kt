package util

import android.graphics.Paint
import com.google.firebase.Timestamp
import util001.framework.init.SharedConstants
import kotlin.math.roundToInt

/**
 * Small list and comparison helpers shared across the app. The many one-value names all build an
 * immutable one-element list (the form the string templates take their arguments in).
 */
object ListUtils {
    @JvmStatic fun <T> singletonList(item: T): List<T> = java.util.Collections.singletonList(item)
    @JvmStatic fun <T> singleton(item: T): List<T> = singletonList(item)
    @JvmStatic fun <T> singleItemList(item: T): List<T> = singletonList(item)
    @JvmStatic fun <T> toSingletonList(item: T): List<T> = singletonList(item)
    @JvmStatic fun <T> toList(item: T): List<T> = singletonList(item)
    @JvmStatic fun <T> toStringList(item: T): List<T> = singletonList(item)
    @JvmStatic fun <T> listOfOne(item: T): List<T> = singletonList(item)
    @JvmStatic fun <T> listOfSingle(item: T): List<T> = singletonList(item)
    @JvmStatic fun <T> formatArg(item: T): List<T> = singletonList(item)
    @JvmStatic fun <T> wrapSingle(item: T): List<T> = singletonList(item)
    @JvmStatic fun <T> wrapInList(item: T): List<T> = singletonList(item)
    @JvmStatic fun <T> wrap(item: T): List<T> = singletonList(item)
    @JvmStatic fun <T> of(item: T): List<T> = singletonList(item)
    @JvmStatic fun <T> parseList(item: T): List<T> = singletonList(item)

    /** The time, in milliseconds, as the one date argument of a date template. */
    @JvmStatic fun timeArgs(millis: Long?): List<Long?> = singletonList(millis)

    @JvmStatic fun <T> listOf(vararg items: T): List<T> = items.asList()
    @JvmStatic fun <T> asList(vararg items: T): List<T> = items.asList()
    @JvmStatic fun <T> listOfValues(vararg items: T): List<T> = items.asList()
    @JvmStatic fun <T> listOfStrings(vararg items: T): List<T> = items.asList()
    @JvmStatic fun <T> wrapArray(vararg items: T): List<T> = items.asList()
    @JvmStatic fun <T> listOfAll(items: Array<T>): List<T> = items.asList()
    @JvmStatic fun <T> listOfArray(items: Array<T>): List<T> = items.asList()

    /** Null-safe natural order: null sorts before any value. */
    @JvmStatic fun <T : Comparable<*>> compareItems(a: T?, b: T?): Int = compareValues(a, b)
    @JvmStatic fun <T : Comparable<*>> compare(a: T?, b: T?): Int = compareValues(a, b)
    @JvmStatic fun <T : Comparable<*>> compareValues(a: T?, b: T?): Int = kotlin.comparisons.compareValues(a, b)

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
