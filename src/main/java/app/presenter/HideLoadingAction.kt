/*
 * Callback that hides the loading indicator on the owner's report confirm view.
 */
package app.presenter

class HideLoadingAction(
    private val owner: ReportSubmitter
) : () -> Unit {
    override fun invoke() {
        owner.reportConfirmView.hideLoading()
    }
}
