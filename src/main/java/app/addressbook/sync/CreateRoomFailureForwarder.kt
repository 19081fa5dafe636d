/*
 * Hands an Exception to the optional Throwable callback and does nothing when it is null.
 */
package app.addressbook.sync

internal class CreateRoomFailureForwarder(
    private val onFailure: ((Throwable) -> Unit)?
) : (Exception) -> Unit {
    override fun invoke(error: Exception) {
        onFailure?.invoke(error)
    }
}
