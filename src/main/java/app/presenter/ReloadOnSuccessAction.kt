/*
 * Ignores the Void result and asks the presenter to reload.
 */
package app.presenter

class ReloadOnSuccessAction(private val view: VentureRetainerPresenter) : (Void?) -> Unit {
    override fun invoke(result: Void?) {
        view.reload()
    }
}
