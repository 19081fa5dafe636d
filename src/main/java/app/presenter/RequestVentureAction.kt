/*
 * Holds one venture request's retainer id, flag and callbacks, so a retry that takes no arguments
 * can pass them unchanged to the presenter's requestVenture.
 */
package app.presenter

/** Sends the same venture request again. */
internal class RequestVentureAction(
    private val presenter: RetainerVenturePresenter,
    private val retainerId: String,
    private val onSuccess: (() -> Unit)?,
    private val onFailure: (() -> Unit)?,
    private val flag: Boolean
) : () -> Unit {
    override fun invoke() {
        presenter.requestVenture(retainerId, flag, onSuccess, onFailure)
    }
}
