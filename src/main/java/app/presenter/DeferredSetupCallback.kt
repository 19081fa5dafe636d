package app.presenter

import animation.ActionCallback

internal class DeferredSetupCallback(
    private val host: SchedulePresenter
) : ActionCallback {
    override fun onFirstStep() {
        // The first step and failure both show loading and load more.
        host.scheduleView.setLoading(true)
        host.loadMore()
    }
    override fun onSecondStep() {}
    override fun onFailed() {
        host.scheduleView.setLoading(true)
        host.loadMore()
    }
}
