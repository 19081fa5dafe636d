package app.listener

import app.dto2.ScheduleModel
import app.model.ScheduleCategory

interface SelectionView : BaseView {
    /**
     * The references list may hold null elements, while schedule and summary are required. Only
     * schedule screens show categories; the market notification screen leaves it empty.
     */
    fun showCategory(references: ArrayList<Any?>, schedule: ScheduleModel.Schedule, summary: ScheduleCategory) {}

    // The market favourite notification times: the stored choice, and the choice once saved.
    fun onTimesSelected(times: MutableList<Int>)

    fun onTimesConfirmed(times: MutableList<Int>)

    fun showCheckTimes(times: List<Int>) = onTimesSelected(times.toMutableList())
}
