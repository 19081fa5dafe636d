package app.ui.handlers

import app.presenter.ScheduleController

/** Cancels the chosen occurrences of the series [parentSid], then reloads [sid]. */
internal fun ScheduleController.cancelRepeats(parentSid: String?, sid: String, sids: List<String>) =
    cancelSchedules(parentSid, sid, sids)
