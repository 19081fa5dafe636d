package app.analytics

/** The empty replacement map, for messages that have nothing to fill in. */
object AnalyticsParams : Map<String, List<String>> by emptyMap() {
    val DEFAULT: Map<String, List<String>>
        get() = this
}
