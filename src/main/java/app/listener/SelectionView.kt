package app.listener

import app.dto2.ScheduleModel
import app.model.ScheduleCategory

interface SelectionView : BaseView {
    /**
     * The references list may hold null elements, while schedule and summary are required.
     */
    fun showCategory(references: ArrayList<Any?>, schedule: ScheduleModel.Schedule, summary: ScheduleCategory)

    fun onTimesSelected(times: MutableList<Int>)

    fun onTimesConfirmed(times: MutableList<Int>)

    /** The check times loaded by the presenter. */
    fun showCheckTimes(times: List<Int>) = onTimesSelected(times.toMutableList())
}
