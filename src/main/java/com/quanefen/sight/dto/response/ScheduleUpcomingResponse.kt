package com.quanefen.sight.dto.response

import da.b_2
import java.io.Serializable

/**
 * Every parameter has a default, so Kotlin also generates a no-argument constructor.
 */
data class ScheduleUpcomingResponse(
    @b_2("schedule")
    var schedule: ScheduleUpcoming = ScheduleUpcoming(),
    @b_2("waitingReplyCount")
    var waitingReplyCount: Int = 0
) : Serializable
