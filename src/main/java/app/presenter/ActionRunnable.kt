/*
 * Wraps an optional action as a no-argument function that does nothing when the action is null.
 */
package app.presenter

internal class ActionRunnable(private val action: (() -> Unit)?) : () -> Unit {
    override fun invoke() {
        action?.invoke()
    }

}
