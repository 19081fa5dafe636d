package app.util

object ArrayUtils {
    /** The given values as a fixed-size list, in order. */
    @JvmStatic fun <T> arrayToList(vararg values: T): List<T> = values.asList()
}
