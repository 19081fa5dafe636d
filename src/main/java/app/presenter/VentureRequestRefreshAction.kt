/*
 * Redraws the presenter's view whenever this no-argument callback runs.
 */
package app.presenter

class VentureRequestRefreshAction(private val owner : VentureRequestPresenter) : () -> Unit {
    override fun invoke() {
        owner.view.refresh()
    }
}
