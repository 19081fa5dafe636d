/*
 * Clears cached schedules by passing null for both cacheSchedules arguments.
 */
package app.presenter

class ClearSelectionAction(private val presenter: SchedulePresenter) : () -> Unit{
    override fun invoke() {
        presenter.cacheSchedules(null, null)
    }
}
