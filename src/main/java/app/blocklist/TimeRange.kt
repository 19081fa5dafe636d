package app.blocklist

/**
 * One notification time frame: start and end hour slots (-1 while not picked), the hours it
 * covers, and the alert flags that AlertScheduleViewModel sets. id is -1 until it is stored.
 */
data class TimeRange(
    var startTime: Int,
    var endTime: Int,
    var timeList: List<Int>,
    var id: Int = -1,
) {
    var startAlert: Boolean = false
    var endAlert: Boolean = false
    var alertType: AlertType = AlertType.ALERT_NONE
}

/**
 * Order matters: TimeRangeAdapter picks the message by ordinal (1 overlap, 2 backward).
 */
enum class AlertType {
    ALERT_NONE,
    ALERT_OVERLAP,
    ALERT_REVERSE,
}
