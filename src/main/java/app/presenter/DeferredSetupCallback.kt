/*
 * Dialog callback for the schedule presenter: positive and neutral both turn on loading and load
 * more, while negative does nothing.
 */
package app.presenter

import animation.ActionCallback

internal class DeferredSetupCallback(
    private val host: SchedulePresenter
) : ActionCallback {
    override fun onPositive() {
        host.scheduleView.setLoading(true)
        host.loadMore()
    }
    override fun onNegative() {}
    override fun onNeutral() {
        host.scheduleView.setLoading(true)
        host.loadMore()
    }
}
