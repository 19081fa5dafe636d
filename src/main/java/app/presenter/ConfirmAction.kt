/*
 * Dialog callback for the schedule screen: negative and neutral both turn loading on and load
 * more, while positive does nothing.
 */
package app.presenter

import animation.ActionCallback

class ConfirmAction(private val schedulePresenter: SchedulePresenter) : ActionCallback {
    override fun onPositive() {
    }

    override fun onNegative() {
        schedulePresenter.scheduleView.setLoading(true)
        schedulePresenter.loadMore()
    }

    override fun onNeutral() {
        schedulePresenter.scheduleView.setLoading(true)
        schedulePresenter.loadMore()
    }
}
