/*
 * No-argument callback that calls the presenter's cacheSchedules with both arguments null.
 */
package app.presenter

internal class ScheduleListCacheRefreshAction(val presenter: SchedulePresenter) : () -> Unit {
    override fun invoke() {
        presenter.cacheSchedules(null, null)
    }
}
