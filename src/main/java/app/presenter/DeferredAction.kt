package app.presenter

/**
 * Deferred action that calls loadVentureStatus with the stored entry and callback.
 */
internal class DeferredAction(
    private val presenter: RetainerVenturePresenter,
    private val entryId: String,
    private val payload: Function0<Unit>?
) : Function0<Unit> {

    override fun invoke() {
        // Runs later with the entry and callback captured at construction.
        presenter.loadVentureStatus(entryId, payload)
    }
}
