/*
 * Sends an Exception to onFailure if one is set, and otherwise ignores it.
 */
package app.addressbook.sync

internal class FailureForwarder(
    private val onFailure: ((Throwable) -> Unit)?
) : (Exception) -> Unit {
    override fun invoke(error: Exception) {
        onFailure?.invoke(error)
    }
}
