/*
 * Passes each exception to the error callback, or drops it when none.
 */
package app.addressbook.sync

class ExceptionForwarder(
    private val onError: ((Throwable) -> Unit)?
) : (Exception) -> Unit {
    
    override fun invoke(e: Exception) {
        if (onError != null) {
            onError(e)
        }
    }
}
