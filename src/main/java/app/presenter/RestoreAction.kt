package app.presenter

/** Runs the same restore of the retainer's venture state again. */
internal class RestoreAction(
    private val presenter: RetainerVenturePresenter,
    private val retainerId: String,
    private val onSuccess: (() -> Unit)?,
    private val onFailure: (() -> Unit)?
) : () -> Unit {
    override fun invoke() {
        presenter.restoreVenture(retainerId, onSuccess, onFailure)
    }
}
