/*
 * Passes a schedule list, which may be null, to handleResponse with null as the second argument.
 */
package app.presenter

import app.dto2.ScheduleList

internal class ResultForwarder(
    private val owner: SchedulePresenter
) : (ScheduleList?) -> Unit {
    override fun invoke(it: ScheduleList?) {
        owner.handleResponse(it, null)
    }
}
