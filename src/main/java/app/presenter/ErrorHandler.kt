/*
 * Passes a load failure to SchedulePresenter.handleLoadError. The result must be a non-null
 * Exception or the cast throws.
 */
package app.presenter

internal class ErrorHandler(private val presenter: SchedulePresenter) : (Any?) -> Unit {
    override fun invoke(result: Any?) {
        SchedulePresenter.handleLoadError(presenter, result as Exception)
    }
}
