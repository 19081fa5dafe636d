package app.addressbook.sync

/**
 * Forwards an exception to the error callback, if there is one.
 */
class ThrowableForwarder(
    private val onError: ((Throwable) -> Unit)?
) : (Exception) -> Unit {
    
    /**
     * With no onError the exception is dropped, not rethrown.
     */
    override fun invoke(e: Exception) {
        if (onError != null) {
            onError(e)
        }
    }
}
