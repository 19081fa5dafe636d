/*
 * Hides the report confirmation view's loading indicator and does nothing else.
 */
package app.presenter

internal class RefreshAction(private val host: ReportSubmitter) : () -> Unit {
    override fun invoke() {
        host.reportConfirmView.hideLoading()
    }
}
