package app.presenter

internal class RefreshAction4(val presenter: SchedulePresenter) : () -> Unit {
    override fun invoke() {
        // Re-caches schedules with both arguments null, whatever triggered the refresh.
        presenter.cacheSchedules(null, null)
    }
}
