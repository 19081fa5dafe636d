/*
 * Maps small 1-based integer codes to names or numeric constants, builds strings with
 * StringBuilder, and wraps a few database and cursor calls. Every member is a standalone static
 * function, and none of them share state. The describe functions return the text "null" for
 * unknown codes, while the numeric mappers throw NullPointerException instead. The string helpers
 * either start a new builder from a non-null first argument or append to a builder the caller
 * owns.
 */
package androidx.activity

import android.content.Context
import androidx.fragment.app.Fragment
import app.chat.message.AppDatabase
import net.sqlcipher.Cursor
import net.sqlcipher.database.SQLiteDatabase

object UtilityHelpers {
    @JvmStatic
    fun beginSqlTransaction(db: AppDatabase, key: String?, sql: String?): SQLiteDatabase {
        val writableDb = db.getWritableDatabase(key)
        writableDb.rawExecSQL(sql)
        writableDb.beginTransaction()
        return writableDb
    }

    @JvmStatic
    fun describeValueType(value: Int): String = when (value) {
        1 -> "NULL_VALUE"
        2 -> "BOOLEAN_VALUE"
        3 -> "INTEGER_VALUE"
        4 -> "DOUBLE_VALUE"
        5 -> "TIMESTAMP_VALUE"
        6 -> "STRING_VALUE"
        7 -> "BYTES_VALUE"
        8 -> "REFERENCE_VALUE"
        9 -> "GEO_POINT_VALUE"
        10 -> "ARRAY_VALUE"
        11 -> "MAP_VALUE"
        12 -> "VALUETYPE_NOT_SET"
        else -> "null"
    }

    @JvmStatic
    fun describeLayoutEdge(value: Int): String = when (value) {
        1 -> "UNKNOWN"
        2 -> "HORIZONTAL_DIMENSION"
        3 -> "VERTICAL_DIMENSION"
        4 -> "LEFT"
        5 -> "RIGHT"
        6 -> "TOP"
        7 -> "BOTTOM"
        8 -> "BASELINE"
        else -> "null"
    }

    @JvmStatic
    fun describeLayoutPhase(value: Int): String = when (value) {
        1 -> "Measuring"
        2 -> "LookaheadMeasuring"
        3 -> "LayingOut"
        4 -> "LookaheadLayingOut"
        5 -> "Idle"
        else -> "null"
    }

    @JvmStatic
    fun describeJsonToken(value: Int): String = when (value) {
        1 -> "BEGIN_ARRAY"
        2 -> "END_ARRAY"
        3 -> "BEGIN_OBJECT"
        4 -> "END_OBJECT"
        5 -> "NAME"
        6 -> "STRING"
        7 -> "NUMBER"
        8 -> "BOOLEAN"
        9 -> "NULL"
        10 -> "END_DOCUMENT"
        else -> "null"
    }

    @JvmStatic
    fun compressionMethodCode(value: Int): Int = when (value) {
        1 -> 0
        2 -> 8
        3 -> 99
        else -> throw NullPointerException()
    }

    @JvmStatic
    fun aesKeySizeBytes(value: Int): Int = when (value) {
        1 -> 16
        2 -> 24
        3 -> 32
        else -> throw NullPointerException()
    }

    @JvmStatic
    fun toLongCode(value: Int): Long = when (value) {
        1 -> 0L
        2 -> 1L
        3 -> 2L
        4 -> 3L
        5 -> 4L
        else -> throw NullPointerException()
    }

    @JvmStatic
    fun aesKeyLengthBytes(value: Int): Int = when (value) {
        1 -> 16
        2 -> 24
        3 -> 32
        else -> throw NullPointerException()
    }

    @JvmStatic
    fun toStrengthCode(value: Int): Int = when (value) {
        1 -> 1
        2 -> 2
        3 -> 3
        else -> throw NullPointerException()
    }

    @JvmStatic
    fun aesSaltSize(value: Int): Int = when (value) {
        1 -> 8
        2 -> 12
        3 -> 16
        else -> throw NullPointerException()
    }

    @JvmStatic
    fun dataTypeCode(value: Int): Int = when (value) {
        1 -> 6
        2 -> 1
        else -> throw NullPointerException()
    }

    @JvmStatic
    fun interpolateValue(value: Float, min: Float, max: Float, offset: Float): Float {
        // max works as a multiplier, not a bound: value 5, min 2, max 3, offset 1 gives (5 - 2) *
        // 3 + 1 = 10.
        return (value - min) * max + offset
    }

    @JvmStatic
    fun getIntByColumn(cursor: Cursor, columnName: String?): Int? {
        // The column index is looked up by name on each call and passed straight to getInt.
        val columnIndex = cursor.getColumnIndex(columnName)
        return cursor.getInt(columnIndex)
    }

    @JvmStatic
    fun concatWithInt(value: String, number: Int, suffix: String?): String {
        // StringBuilder appends a null suffix or fragment as the text "null", so ("id", 7, null)
        // gives "id7null".
        return StringBuilder(value).append(number).append(suffix).toString()
    }

    @JvmStatic
    fun concatWithTwoInts(prefix: String, n1: Int, middle: String?, n2: Int): String {
        return StringBuilder(prefix).append(n1).append(middle).append(n2).toString()
    }

    @JvmStatic
    fun concatWithLong(prefix: String, number: Long): String {
        return StringBuilder(prefix).append(number).toString()
    }

    @JvmStatic
    fun concatWithFragment(value: String, fragment: Fragment?, suffix: String?): String {
        return StringBuilder(value).append(fragment).append(suffix).toString()
    }

    @JvmStatic
    fun concatStrings(value: String?, suffix: String?, prefix: String?): String {
        // String concatenation turns any null argument into "null", and the parts come out in the
        // order value, suffix, prefix. For example, ("a", null, "c") gives "anullc".
        return value + suffix + prefix
    }

    @JvmStatic
    fun concatWithBuilder(prefix: String, builder: StringBuilder?): String {
        return StringBuilder(prefix).append(builder).toString()
    }

    /**
     * This changes the caller's builder, so the appended text stays in it and the result includes
     * any earlier content. A builder holding "x", given 4 and ':', returns "x4:".
     */
    @JvmStatic
    fun appendIntAndChar(builder: StringBuilder, number: Int, char: Char): String {
        builder.append(number)
        builder.append(char)
        return builder.toString()
    }

    @JvmStatic
    fun appendIntAndString(builder: StringBuilder, number: Int, value: String?): String {
        builder.append(number)
        builder.append(value)
        return builder.toString()
    }

    @JvmStatic
    fun appendStringAndChar(builder: StringBuilder, value: String?, char: Char): String {
        builder.append(value)
        builder.append(char)
        return builder.toString()
    }

    @JvmStatic
    fun appendTwoStrings(builder: StringBuilder, first: String?, second: String?): String {
        builder.append(first)
        builder.append(second)
        return builder.toString()
    }

    @JvmStatic
    fun newBuilderWithInt(prefix: String, number: Int, suffix: String?): StringBuilder {
        // Returns the builder itself rather than a String, so the caller can keep appending.
        return StringBuilder(prefix).append(number).append(suffix)
    }

    @JvmStatic
    fun newBuilderWithStrings(
        first: String,
        second: String?,
        third: String?,
        fourth: String?,
        fifth: String?
    ): StringBuilder {
        return StringBuilder(first).append(second).append(third).append(fourth).append(fifth)
    }

    @JvmStatic
    fun createEmptyList(context: Context?, name: String?): ArrayList<Any?> {
        // Throws NullPointerException, with name in the message, when context is null. Otherwise
        // context is not used, and a new empty list is returned.
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(context, name)
        return ArrayList()
    }
}
