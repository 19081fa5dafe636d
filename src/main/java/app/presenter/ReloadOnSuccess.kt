/*
 * Success callback that ignores its result and tells the report view that submission completed.
 */
package app.presenter

internal class ReloadOnSuccess(
    private val owner: ReportSubmitter
) : (Void?) -> Unit {
    override fun invoke(it: Void?) {
        owner.reportConfirmView.onSubmitCompleted()
    }
}
