/*
 * Forwards each schedule list, with its fixed key, to the owner's handleResponse.
 */
package app.presenter

import app.dto2.ScheduleList

class ScheduleSyncResultAction(
    private val owner: SchedulePresenter,
    private val key: String
) : (ScheduleList) -> Unit {

    override fun invoke(scheduleList: ScheduleList) {
        owner.handleResponse(scheduleList, key)
    }
}
