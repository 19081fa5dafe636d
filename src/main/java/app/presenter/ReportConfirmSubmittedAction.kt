/*
 * Tells the report confirm view the report went through, ignoring its argument.
 */
package app.presenter

class ReportConfirmSubmittedAction(private val presenter: ReportPresenter): (Void?) -> Unit {
    override fun invoke(v: Void?) {
        presenter.reportConfirmView.onReportSubmitted()
    }
}
