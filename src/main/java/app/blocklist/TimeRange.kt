package app.blocklist

/**
 * One notification range of hour slots; -1 marks an end not yet picked and an id of -1 a range not
 * yet stored.
 */
data class TimeRange(var startTime: Int, var endTime: Int, var timeList: List<Int>) {
    var id = -1
    var startAlert = false
    var endAlert = false
    var alertType = AlertType.ALERT_NONE
}

// The order is the one TimeRangeAdapter picks its message by.
enum class AlertType {
    ALERT_NONE,
    ALERT_OVERLAP,
    ALERT_REVERSE
}
