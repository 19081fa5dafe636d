/*
 * Passes an Exception on to onFailure, and does nothing when no callback is given.
 */
package app.addressbook.sync

internal class FailureCallbackWrapper(
    private val onFailure: ((Throwable) -> Unit)?
) : (Exception) -> Unit {
    override fun invoke(error: Exception) {
        onFailure?.invoke(error)
    }
}
