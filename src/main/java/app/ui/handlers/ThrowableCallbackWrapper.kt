/*
 * Function adapter that passes each received Throwable to the wrapped callback.
 */
package app.ui.handlers

class ThrowableCallbackWrapper(
    private val callback: SuccessCallback,
) : (Throwable) -> Unit {

    override fun invoke(e: Throwable) {
        callback.invoke(e)
    }
}
