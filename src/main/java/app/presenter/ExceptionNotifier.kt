/*
 * Deferred action that shows a captured exception in the owner view's error dialog.
 */
package app.presenter

class ExceptionNotifier(private val owner: MergeContract, private val error: Exception) : () -> Unit {

    override fun invoke() {
        owner.view.showError(error, ErrorDialogListener(), false)
    }
}
