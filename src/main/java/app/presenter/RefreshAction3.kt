package app.presenter

/**
 * Only hides the schedule view's loading indicator and reloads nothing.
 */
class RefreshAction3(val owner: SchedulePresenter) : () -> Unit {
    override fun invoke() = owner.scheduleView.hideLoading()
}
