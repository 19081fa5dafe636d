/*
 * Runs the optional no-argument callback and ignores the Void result.
 */
package app.addressbook.sync

internal class VoidCallbackWrapper(
    private val onComplete: (() -> Unit)?
) : (Void?) -> Unit {
    override fun invoke(result: Void?) {
        onComplete?.invoke()
    }
}
