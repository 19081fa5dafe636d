package ui.report

/**
 * A view that follows runs of quick taps: TapListener keeps the time of the last release and
 * whether a run is going on.
 */
interface ReportTapTarget {
    var lastTapTime: Long

    var isTapping: Boolean

    fun resetTaps()
}
