package app.util.throwable

import java.lang.reflect.Method

/**
 * Calls [Throwable.addSuppressed] through reflection.
 */
open class SuppressionHelper {

    /**
     * Holds the [Throwable.addSuppressed] method found by reflection, or null when there is none.
     */
    object AddSuppressedMethodHolder {
        /**
         * Looked up once, on the holder's first access.
         */
        val addSuppressedMethod: Method?

        init {
            val methods = Throwable::class.java.methods
            // Only the overload taking exactly one Throwable matches; otherwise null.
            addSuppressedMethod = methods.firstOrNull { method ->
                method.name == "addSuppressed" && method.parameterTypes.let { it.size == 1 && it[0] == Throwable::class.java }
            }
            // getSuppressed is searched for as well; the result is not kept.
            methods.firstOrNull { it.name == "getSuppressed" }
        }
    }

    /**
     * Silently does nothing when the method was not found; invoke errors propagate.
     */
    open fun addSuppressed(cause: Throwable, exception: Throwable) {
        AddSuppressedMethodHolder.addSuppressedMethod?.invoke(cause, exception)
    }

}
