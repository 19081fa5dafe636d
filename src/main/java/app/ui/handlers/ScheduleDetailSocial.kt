package app.ui.handlers

import app.presenter.ScheduleController

/** Cancels (closes) the chosen occurrences of the series [parentSid], then reloads [sid]. */
internal fun ScheduleController.cancelRepeats(parentSid: String?, sid: String, sids: List<String>) =
    updateSchedule(parentSid, sid, sids, true)
