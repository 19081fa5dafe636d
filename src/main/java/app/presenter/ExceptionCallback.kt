/*
 * Passes every exception it receives straight to the SchedulePresenter's load error handler.
 */
package app.presenter

class ExceptionCallback(private val owner: SchedulePresenter): (Exception) -> Unit {
    override fun invoke(exception: Exception) {
        owner.handleLoadError(exception)
    }
}
