package app.market.category

// The schedule info tab's host under the name its "answer" button reaches it by.

/** The detail screen; its refresh opens the answer screen. */
internal val ScheduleDetailInfoFragment.characterProvider: ScheduleDetailInfoFragment.ScheduleDetailCallback?
    get() = callback
