/*
 * Holds the bodies of the report requests as nested data classes.
 */
package com.quanefen.sight.dto.request

/**
 * Groups the report request bodies.
 */
class ReportRequest {
    data class ReportSchedule(
        val language: String,
        val category: Int,
        val reasonId: Int,
        val reason: String,
        val originalText: String
    )

    /**
     * cid and name travel beside the scheduleId and comment.
     */
    data class ReportScheduleComment(
        val scheduleId: String,
        val comment: String,
        val category: Int,
        val cid: String,
        val name: String
    )
}
