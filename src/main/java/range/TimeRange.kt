package range

/** The market check-time window under the name the notification setting screen imports. */
typealias TimeRange = g6.TimeRange
