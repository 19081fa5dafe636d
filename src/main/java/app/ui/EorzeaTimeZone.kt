package app.ui

/**
 * Time shown by a home clock tile: Eorzea time, local time or server time. optionName is the
 * stored option and the suffix of the tile's icon resource.
 */
enum class EorzeaTimeZone(val optionName: String) {
    ET("et"),
    LT("lt"),
    ST("st")
}
