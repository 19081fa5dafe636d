/*
 * Hides the report confirmation view's progress indicator when invoked.
 */
package app.presenter

class HideViewAction(private val presenter: ReportSubmitter) : () -> Unit {
    override fun invoke() {
        presenter.reportConfirmView.hideProgress()
    }
}
