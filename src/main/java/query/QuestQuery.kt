package query

/** The market check-time windows under the name the notification setting screen imports. */
class QuestQuery {
    companion object {
        @JvmStatic
        fun buildTimeframes(zone: java.util.TimeZone) = schedule.QuestQuery.createTimeWindows(zone)
    }
}
