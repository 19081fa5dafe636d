/*
 * Ignores the Void result and tells the report confirm view that the report was submitted.
 */
package app.presenter

class VoidCallback(private val owner: ReportSubmitter): (Void?) -> Unit {
    override fun invoke(void: Void?) {
        owner.reportConfirmView.onReportSubmitted()
    }
}
