/*
 * Hides the report confirm view's loading indicator when invoked, and does nothing else.
 */
package app.presenter

class RetryCallback(private val owner: ReportSubmitter): () -> Unit {
    override fun invoke() {
        owner.reportConfirmView.hideLoading()
    }
}
