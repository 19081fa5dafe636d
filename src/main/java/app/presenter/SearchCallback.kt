/*
 * Dialog callback that reloads the schedule for the stored name on a positive or neutral choice
 * and ignores a negative one.
 */
package app.presenter

import animation.ActionCallback

class SearchCallback(private val owner : ScheduleMemberPresenter, private val  name : String) : ActionCallback {
    override fun onPositive() {
        owner.loadSchedule(this.name)
    }

    override fun onNegative() {
    }

    override fun onNeutral() {
        owner.loadSchedule(this.name)
    }
}
