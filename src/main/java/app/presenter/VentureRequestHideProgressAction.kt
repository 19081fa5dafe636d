/*
 * Hides the owner view's progress indicator when run as a callback.
 */
package app.presenter

class VentureRequestHideProgressAction(private val owner: ViewRefreshOwner) : () -> Unit {
    override fun invoke() {
        owner.view.hideProgress()
    }
}
