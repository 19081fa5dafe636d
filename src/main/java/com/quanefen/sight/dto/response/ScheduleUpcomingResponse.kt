/*
 * Gson-mapped response pairing an upcoming schedule with a waiting-reply count, both defaulted,
 * also java.io.Serializable.
 */
package com.quanefen.sight.dto.response

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class ScheduleUpcomingResponse(
    @SerializedName("schedule")
    var schedule: ScheduleUpcoming = ScheduleUpcoming(),
    @SerializedName("waitingReplyCount")
    var waitingReplyCount: Int = 0
) : Serializable
