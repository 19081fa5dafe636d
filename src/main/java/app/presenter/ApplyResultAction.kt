/*
 * Callback that hands each received schedule list to SchedulePresenter.replaceSchedules for the
 * owning presenter.
 */
package app.presenter

import app.dto2.ScheduleList

class ApplyResultAction(private final val owner: SchedulePresenter) : (ScheduleList) -> Unit {

    override fun invoke(scheduleList: ScheduleList) {
        SchedulePresenter.replaceSchedules(this.owner, scheduleList)
    }

}
