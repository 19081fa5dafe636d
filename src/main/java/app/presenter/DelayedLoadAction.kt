/*
 * Deferred call that, when run, hands its stored query, offset and optional callback to the
 * owner's completeVenture.
 */
package app.presenter

internal class DelayedLoadAction(
    private val owner: RetainerVenturePresenter,
    private val query: String,
    private val offset: Int,
    private val limit: ((Int) -> Unit)?,
) : () -> Unit {
    override fun invoke() {
        owner.completeVenture(query, offset, limit)
    }
}
