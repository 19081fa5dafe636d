/*
 * Completion callback that sets the schedule presenter's loading flag back to false.
 */
package app.presenter

class ResetFlagAction(private val owner: SchedulePresenter) : () -> Unit {
    override fun invoke() {
        owner.loading = false
    }
}
