package app.dto2

/**
 * A fellowship in the list with its cached timestamps (by type, e.g. "bbs_updated_at").
 * pinTime, the latest of them (0 when there are none), puts the most recently active first.
 */
class FellowshipRow(
    val timestamps: Map<*, *>,
    val fellowship: FellowshipSummary
) {
    val pinTime: Long
        get() = timestamps.values.filterIsInstance<Long>().maxOrNull() ?: 0L
}
