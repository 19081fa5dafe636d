/*
 * Hands a ScheduleList response to the SchedulePresenter together with the label fixed at
 * construction.
 */
package app.presenter

import app.dto2.ScheduleList

class LabelCallback(private val owner: SchedulePresenter, private val label: String): (ScheduleList) -> Unit {
    override fun invoke(scheduleList: ScheduleList) {
        owner.handleResponse(scheduleList, label)
    }
}
