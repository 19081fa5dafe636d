/*
 * Returns the delete-app-data presenter's view to its initial state; it keeps no state of its own.
 */
package app.presenter

class ShowHomeAction(val presenter: DeleteAppDataPresenter) : () -> Unit {
    override fun invoke() {
        presenter.view.showInitialState()
    }
}
