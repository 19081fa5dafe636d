/*
 * A no-argument callback that hides the report confirm screen's loading.
 */
package app.presenter

class ReportConfirmHideLoadingAction(private val presenter: ReportPresenter):
    () -> Unit {
    override fun invoke() {
        presenter.reportConfirmView.hideLoading()
    }
}
