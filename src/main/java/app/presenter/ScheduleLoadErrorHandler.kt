/*
 * Forwards any exception to the search hub presenter's load-error handling.
 */
package app.presenter

class ScheduleLoadErrorHandler(private val presenter: SearchHubPresenter):
    (Exception) -> Unit {
    override fun invoke(ex: Exception) {
        presenter.handleLoadError(ex)
    }
}
