package app.presenter

import animation.ActionCallback

class ConfirmAction(private val schedulePresenter: SchedulePresenter) : ActionCallback {
    override fun onCancel() {
    }

    /**
     * Failure and success both show loading and load more. Cancelling leaves the view as it is.
     */
    override fun onFailure() {
        schedulePresenter.scheduleView.setLoading(true)
        schedulePresenter.loadMore()
    }

    override fun onSuccess() {
        schedulePresenter.scheduleView.setLoading(true)
        schedulePresenter.loadMore()
    }
}
