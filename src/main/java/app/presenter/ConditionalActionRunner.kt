/*
 * Callback with no arguments that calls reloadRetainerVenture with the captured name, flag and
 * success and failure callbacks, so the same reload can be run later.
 */
package app.presenter

class ConditionalActionRunner(
    private val owner: RetainerVenturePresenter,
    private val name: String,
    private val onSuccess: () -> Unit,
    private val onFailure: () -> Unit,
    private val flag: Boolean
) : () -> Unit {
    override fun invoke() {
        owner.reloadRetainerVenture(name, flag, onSuccess, onFailure)
    }
}
