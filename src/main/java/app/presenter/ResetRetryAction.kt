/*
 * Failure callback that sets the presenter's retryCount back to zero and returns the venture
 * summary view to its initial state.
 */
package app.presenter

class ResetRetryAction(val owner: RetainerVenturePresenter) : (Exception?) -> Unit {
    override fun invoke(result: Exception?) {
        owner.retryCount = 0
        owner.ventureSummaryView.showInitialState()
    }
}
