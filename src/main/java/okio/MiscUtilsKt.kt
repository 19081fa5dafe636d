/*
 * Helpers for merging DialogCallback values, mapping small integer codes to and from constant
 * names, building strings with StringBuilder and building a protobuf-tagged FieldDescriptor. The
 * functions share no state and need no call order. Several code-to-name mappings differ only in
 * how they treat unknown input: some throw NullPointerException and others return the literal
 * string "null".
 */
package okio

import com.google.firebase.encoders.FieldDescriptor
import com.google.firebase.encoders.proto.AtProtobuf
import sb.Callback
import w1.DialogCallback
import w1.Initializer

// Merges two callbacks; a NaN alpha on the other side falls back to this one's alpha.
public inline fun DialogCallback.combine(other: DialogCallback): DialogCallback = when (other) {
    is Initializer -> when (this) {
        is Initializer -> {
            var alpha = other.alpha
            if (alpha.isNaN()) alpha = this.alpha
            // The brush always comes from other; for example, other alpha NaN and this alpha 0.5
            // give Initializer(other.brush, 0.5).
            Initializer(other.brush, alpha)
        }
        else -> other
    }
    else -> when (this) {
        is Initializer -> this
        else -> other.orElse { this }
    }
}
/**
 * defaultValue runs only when the receiver is the DialogCallback.Companion object itself; any
 * other receiver is returned and defaultValue is never invoked.
 */
public inline fun DialogCallback.getOrElse(defaultValue: Callback<DialogCallback>): DialogCallback = when (this) {
    DialogCallback.Companion -> defaultValue.invoke()
    else -> this
}

/**
 * Not an identity mapping, since 3 becomes 4; 0, 4 and every other value throw
 * NullPointerException.
 */
internal fun Int.toPriority(): Int = when (this) {
    1 -> 1
    2 -> 2
    3 -> 4
    else -> throw NullPointerException()
}

/**
 * Int arithmetic wraps on overflow; for example, hashCode 1, offset 31 and factor 17 give (1 + 31)
 * * 17 = 544.
 */
internal fun List<*>.hashCombine(offset: Int, factor: Int): Int = ((hashCode() + offset) * factor)

internal fun startBuilder(prefix: String): StringBuilder = StringBuilder().append(prefix)
internal fun startBuilderPair(prefix: String, firstValue: String): StringBuilder = StringBuilder().append(prefix).append(firstValue)
/**
 * For example, ("a=", 1, ", b=", 2) yields "a=1, b=2", with both values turned into text by
 * StringBuilder.append.
 */
internal fun concatPair(prefix: String, firstValue: Any, connector: String, secondValue: Any): String = StringBuilder(prefix).append(firstValue).append(connector).append(secondValue).toString()
internal fun concatFive(prefix: String, first: String, connector: String, second: String, suffix: String): String = StringBuilder(prefix).append(first).append(connector).append(second).append(suffix).toString()
internal fun concatPath(prefix: String, suffix: Path): String = StringBuilder(prefix).append(suffix).toString()

/**
 * The tag is wrapped in an AtProtobuf annotation and attached as a property before the descriptor
 * is built.
 */
internal fun FieldDescriptor.Builder.withTag(tag: Int): FieldDescriptor = this.withProperty(AtProtobuf.builder().tag(tag).build()).build()
internal fun throwNull(value: Any?): Nothing =  throw NullPointerException()
internal fun throwInvalidType(expected: Int, actual: Int, wireType: Class<*>): Nothing =  throw NullPointerException()
public fun Int.networkTypeName(): String = when (this@networkTypeName) {
    1 -> "NOT_REQUIRED"
    2 -> "CONNECTED"
    3 -> "UNMETERED"
    4 -> "NOT_ROAMING"
    5 -> "METERED"
    6 -> "TEMPORARILY_UNMETERED"
    else -> throw NullPointerException()
}
/**
 * Same codes as networkTypeName, but an unknown code returns the text "null" instead of throwing.
 */
internal fun Int.networkTypeLabel(): String = when (this@networkTypeLabel) {
    1 -> "NOT_REQUIRED"
    2 -> "CONNECTED"
    3 -> "UNMETERED"
    4 -> "NOT_ROAMING"
    5 -> "METERED"
    6 -> "TEMPORARILY_UNMETERED"
    else -> "null"
}
/**
 * Matching is exact and case-sensitive, so "activity" throws IllegalArgumentException, while a
 * null receiver throws NullPointerException.
 */
internal fun String?.parseTrampolineType(): Int {
    if (this == null) throw NullPointerException("Name is null")
    return when (this) {
        "ACTIVITY" -> 1
        "BROADCAST" -> 2
        "SERVICE" -> 3
        "FOREGROUND_SERVICE" -> 4
        "CALLBACK" -> 5
        else -> throw IllegalArgumentException("No enum constant androidx.glance.appwidget.action.ActionTrampolineType." + this)
    }
}
public fun Int.gzipStateName(): String = when (this@gzipStateName) {
    1 -> "HEADER"
    2 -> "HEADER_EXTRA_LEN"
    3 -> "HEADER_EXTRA"
    4 -> "HEADER_NAME"
    5 -> "HEADER_COMMENT"
    6 -> "HEADER_CRC"
    7 -> "INITIALIZE_INFLATER"
    8 -> "INFLATING"
    9 -> "INFLATER_NEEDS_INPUT"
    10 -> "TRAILER"
    else -> "null"
}
public fun Int.gzipSectionName(): String = when (this@gzipSectionName) {
    1 -> "HEADER"
    2 -> "BODY"
    else -> "null"
}
internal fun Int.directionName(): String = when (this@directionName) {
    1 -> "INBOUND"
    2 -> "OUTBOUND"
    else -> "null"
}
