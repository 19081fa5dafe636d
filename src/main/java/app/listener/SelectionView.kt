package app.listener

import model.ScheduleInfo
import app.model.ScheduleCategory

interface SelectionView : BaseView {
    /**
     * The references list may hold null elements, while schedule and summary are required.
     */
    fun showCategory(references: ArrayList<Any?>, schedule: ScheduleInfo.Schedule, summary: ScheduleCategory)
}
