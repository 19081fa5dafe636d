package app.presenter

import animation.ActionCallback

/**
 * Confirm and retry both reload the schedule for name. Cancel does nothing.
 */
class SearchCallback(private val owner : ScheduleMemberPresenter, private val  name : String) : ActionCallback {
    override fun onConfirm() {
        owner.loadSchedule(this.name)
    }

    override fun onCancel() {
    }

    override fun onRetry() {
        owner.loadSchedule(this.name)
    }
}
