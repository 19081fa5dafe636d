package app.listener

import app.dto2.ScheduleModel
import app.model.ScheduleCategory

interface SelectionView : BaseView {
    /**
     * The references list may hold null elements, while schedule and summary are required.
     */
    fun showCategory(references: ArrayList<Any?>, schedule: ScheduleModel.Schedule, summary: ScheduleCategory)
}
